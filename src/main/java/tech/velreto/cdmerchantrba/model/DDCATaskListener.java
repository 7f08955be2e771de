package tech.velreto.cdmerchantrba.model;

import org.json.JSONObject;

import tech.velreto.cdmerchantrba.api.DDCAAPIHelper;

/**
 * Receives the outcome of a DDCA request task.
 */
public interface DDCATaskListener {

    void onTaskFailed(int code, String msg, DDCAAPIHelper.DDCAAPI ddcaapi);

    void onTaskSuccess(JSONObject jsonObject, DDCAAPIHelper.DDCAAPI ddcaapi);
}
