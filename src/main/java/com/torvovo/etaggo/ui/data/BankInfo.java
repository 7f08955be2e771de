/*
 * Builds a bank record from a JSON object holding an "id" and a nested "properties" object. The
 * three link fields are each read from the "url" key of the first element of their own array. A
 * JSONException inside properties is logged and stops the parsing, so the fields assigned after
 * the failing line stay null. The type is not read from JSON and is set separately through
 * setType.
 */
package com.torvovo.etaggo.ui.data;

import com.torvovo.etaggo.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BankInfo {

    private String id;
    private String code;
    private String bankName;
    private String bankDescription;
    private String email;
    private String emailTitle;
    private String application;
    private String url;
    private String pdfLink;
    private String type;

    /**
     * Named values for type; setType itself accepts any string.
     */
    public static final String TYPE_WEB  = "web" ;
    public static final String TYPE_FAX = "fax" ;
    public static final String TYPE_EMAIL = "email";
    public BankInfo(JSONObject jsonObject){
        id = jsonObject.optString("id","");
        // Without "properties", every field except id stays null, so the getters return null and
        // getApplication appends "null" to its prefix.
        if (jsonObject.has("properties")){
            try {
                JSONObject properties = jsonObject.getJSONObject("properties");
                code = properties.optString("code","");//ID
                bankName = properties.optString("bankName","");//Bank Name
                bankDescription = properties.optString("bankDescription", "");//Bank Description
                email = properties.optString("email","");//BANK EMAIL
                emailTitle = properties.optString("emailTitle","");//Bank Email Title
                // getJSONArray throws when the key is missing, and getJSONObject(0) throws when
                // the array is empty. For example, a missing "url" array leaves url and pdfLink
                // null while application is already set.
                application = properties.getJSONArray("application").getJSONObject(0).optString("url","");
                url = properties.getJSONArray("url").getJSONObject(0).optString("url","");
                pdfLink = properties.getJSONArray("pdfLink").getJSONObject(0).optString("url", "");
            } catch (JSONException e) {
                LogUtil.debug("bankInfo json error" + e);
            }
        }
    }

    public String getBankID(){
        return code;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankDescription(){
        if(bankDescription != null && !bankDescription.isEmpty()) {
            // Turns each literal backslash-n pair into a real newline and stores the result back
            // in the field. A later call finds no pairs left, so the text does not change again.
            bankDescription = bankDescription.replace("\\n", "\n");
        }
        return bankDescription;
    }

    public String getEmail(){
        return email;
    }

    public String getEmailTitle(){ return emailTitle;}

    public String getApplication(){
        return "https://cdn.example"+application;
    }

    public String getPdfLink(){
        return pdfLink;
    }

    public String getUrl(){
        // String concatenation, so a null url gives "null" followed by the id.
        return url+id;
    }

    public void setType(String type){
        this.type = type;
    }

    public String getType(){
        return this.type;
    }
}
