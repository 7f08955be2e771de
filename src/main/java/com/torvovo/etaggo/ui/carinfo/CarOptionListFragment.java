/*
 * Copies the incoming selection field by field into a new CarOptionData, so the object that comes
 * back is this copy. vLoadOptions reads the shared CarBrandData catalogue once at creation, guided
 * by the brand and kind already chosen, and fills the distinct options in catalogue order. The
 * adapter lists these options and ticks the one equal to getSelected. A tap runs vSelect, which
 * writes the value and any cascade into the copy and leaves at once with it; Back leaves with -1
 * and no data.
 */
package com.torvovo.etaggo.ui.carinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.CarBrandData;
import com.torvovo.etaggo.ui.data.CarOptionData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks one value of a car's description from the 7010 catalogue: its brand, kind, year or model
 * (each within the ones above it), its colour, body type or power type ("EnterLevel" 0-6 as in
 * CarInfoFragment). The choice goes into a copy of "EnterData", which returns as "OutputData" with
 * result 1045; a changed brand, kind or year clears what depends on it, and a model brings its body
 * type, displacement and power type.
 */
public class CarOptionListFragment extends FragmentBase implements View.OnClickListener {
    /**
     * One of CarInfoFragment's TAG_ENTER_LEVEL_* values; brand when the fragment has no arguments
     * at all.
     */
    private int enterLevel;
    private CarOptionData optionData;
    /**
     * Distinct, non-empty option labels in first-seen catalogue order; row positions index this
     * list.
     */
    private final List<String> options = new ArrayList<>();
    /**
     * Filled only at the model level, where models.get(i) is the catalogue entry behind
     * options.get(i). A model is added exactly when its non-empty name first enters the set, and
     * empty names never enter it, so the two lists stay aligned.
     */
    private final List<JSONObject> models = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_caroption_list, container, false);
        view.findViewById(R.id.caroption_list_back_ll).setOnClickListener(this);
        Bundle bundle = getArguments();
        // Without EnterData, every field of the copy keeps its CarOptionData default.
        CarOptionData enterData = bundle == null ? null : (CarOptionData) bundle.getSerializable("EnterData");
        enterLevel = bundle == null ? CarInfoFragment.TAG_ENTER_LEVEL_BRAND : bundle.getInt("EnterLevel");
        optionData = new CarOptionData();
        if (enterData != null) {
            optionData.setsBrand(enterData.getsBrand());
            optionData.setsKind(enterData.getsKind());
            optionData.setsYear(enterData.getsYear());
            optionData.setsModel(enterData.getsModel());
            optionData.setsCarType(enterData.getsCarType());
            optionData.setsColor(enterData.getsColor());
            optionData.setsCC(enterData.getsCC());
            optionData.setsPowerType(enterData.getsPowerType());
        }
        // Options are built once, before the adapter is attached, and never change afterwards.
        vLoadOptions(CarBrandData.getInstance().getData());
        RecyclerView list = view.findViewById(R.id.caroption_list_rv);
        list.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        list.setAdapter(new OptionAdapter());
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
        }
        return view;
    }

    /**
     * Returns the first object whose key text equals value, or null for a null array or no match.
     * Entries that are not objects are skipped.
     */
    private static JSONObject find(JSONArray array, String key, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null && o.optString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private void vLoadOptions(JSONObject catalogue) {
        // With no catalogue loaded, the list is empty.
        if (catalogue == null) {
            return;
        }
        JSONArray brands = catalogue.optJSONArray("brands");
        // Brand and kind are looked up by the names already chosen. If either is unset or not in
        // the catalogue, the levels below it get no options.
        JSONObject brand = find(brands, "brandName", optionData.getsBrand());
        JSONObject kind = brand == null ? null : find(brand.optJSONArray("kinds"), "kindName", optionData.getsKind());
        // LinkedHashSet drops repeats and keeps catalogue order: brands A, B, A list as A, B.
        Set<String> values = new LinkedHashSet<>();
        switch (enterLevel) {
            case CarInfoFragment.TAG_ENTER_LEVEL_BRAND:
                for (int i = 0; brands != null && i < brands.length(); i++) {
                    values.add(brands.optJSONObject(i).optString("brandName"));
                }
                break;
            case CarInfoFragment.TAG_ENTER_LEVEL_KIND:
                JSONArray kinds = brand == null ? null : brand.optJSONArray("kinds");
                for (int i = 0; kinds != null && i < kinds.length(); i++) {
                    values.add(kinds.optJSONObject(i).optString("kindName"));
                }
                break;
            case CarInfoFragment.TAG_ENTER_LEVEL_YEAR:
                JSONArray years = kind == null ? null : kind.optJSONArray("years");
                for (int i = 0; years != null && i < years.length(); i++) {
                    values.add(years.optString(i));
                }
                break;
            case CarInfoFragment.TAG_ENTER_LEVEL_MODEL:
                JSONArray kindModels = kind == null ? null : kind.optJSONArray("models");
                for (int i = 0; kindModels != null && i < kindModels.length(); i++) {
                    String modelName = kindModels.optJSONObject(i).optString("modelName");
                    // add returns false for a repeated name, so only the first model with each
                    // name is kept, and its details are the ones used if it is picked.
                    if (!modelName.isEmpty() && values.add(modelName)) {
                        models.add(kindModels.optJSONObject(i));
                    }
                }
                break;
            case CarInfoFragment.TAG_ENTER_LEVEL_COLOR:
                JSONArray colors = catalogue.optJSONArray("colors");
                for (int i = 0; colors != null && i < colors.length(); i++) {
                    values.add(colors.optString(i));
                }
                break;
            default:
                // Body and power types: every one the catalogue's models have.
                String key = enterLevel == CarInfoFragment.TAG_ENTER_LEVEL_CARTYPE ? "carType" : "powerType";
                for (int b = 0; brands != null && b < brands.length(); b++) {
                    JSONArray allKinds = brands.optJSONObject(b).optJSONArray("kinds");
                    for (int k = 0; allKinds != null && k < allKinds.length(); k++) {
                        JSONArray all = allKinds.optJSONObject(k).optJSONArray("models");
                        for (int m = 0; all != null && m < all.length(); m++) {
                            values.add(all.optJSONObject(m).optString(key));
                        }
                    }
                }
        }
        // Entries lacking the key yield "" through optString and are removed here, so no blank row
        // appears.
        values.remove("");
        options.addAll(values);
    }

    /**
     * The stored value for this level, used to tick the matching row. Like vSelect, it treats any
     * level not named here as power type.
     */
    private String getSelected() {
        switch (enterLevel) {
            case CarInfoFragment.TAG_ENTER_LEVEL_BRAND: return optionData.getsBrand();
            case CarInfoFragment.TAG_ENTER_LEVEL_KIND: return optionData.getsKind();
            case CarInfoFragment.TAG_ENTER_LEVEL_YEAR: return optionData.getsYear();
            case CarInfoFragment.TAG_ENTER_LEVEL_MODEL: return optionData.getsModel();
            case CarInfoFragment.TAG_ENTER_LEVEL_COLOR: return optionData.getsColor();
            case CarInfoFragment.TAG_ENTER_LEVEL_CARTYPE: return optionData.getsCarType();
            default: return optionData.getsPowerType();
        }
    }

    /**
     * A different brand clears kind and everything from year down; a different kind clears from
     * year down; a different year clears only the model. Picking the value already set keeps the
     * rest.
     */
    private void vSelect(int position) {
        String value = options.get(position);
        switch (enterLevel) {
            case CarInfoFragment.TAG_ENTER_LEVEL_BRAND:
                if (!value.equals(optionData.getsBrand())) {
                    optionData.setsKind("");
                    vClearFromYear();
                }
                optionData.setsBrand(value);
                break;
            case CarInfoFragment.TAG_ENTER_LEVEL_KIND:
                if (!value.equals(optionData.getsKind())) {
                    vClearFromYear();
                }
                optionData.setsKind(value);
                break;
            case CarInfoFragment.TAG_ENTER_LEVEL_YEAR:
                if (!value.equals(optionData.getsYear())) {
                    // Body type, displacement and power type from an earlier model are left as
                    // they were.
                    optionData.setsModel("");
                }
                optionData.setsYear(value);
                break;
            case CarInfoFragment.TAG_ENTER_LEVEL_MODEL:
                // Uses the position directly, relying on models lining up with options at this
                // level.
                JSONObject model = models.get(position);
                optionData.setsModel(value);
                // A model overwrites the three fields it carries, and missing ones become empty
                // strings.
                optionData.setsCarType(model.optString("carType"));
                optionData.setsCC(model.optString("displacement"));
                optionData.setsPowerType(model.optString("powerType"));
                break;
            case CarInfoFragment.TAG_ENTER_LEVEL_COLOR:
                optionData.setsColor(value);
                break;
            case CarInfoFragment.TAG_ENTER_LEVEL_CARTYPE:
                optionData.setsCarType(value);
                break;
            default:
                optionData.setsPowerType(value);
        }
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            // The whole copy goes back, not just the changed field, under result
            // CAR_INFO_CHANGE_SAVE_SUCCESS.
            intent.putExtra("OutputData", optionData);
            activity.backToHome(FragmentActivityBase.CAR_INFO_CHANGE_SAVE_SUCCESS, intent);
        }
    }

    /**
     * Resets everything that depends on the year. Colour and the fields above year are left alone.
     */
    private void vClearFromYear() {
        optionData.setsYear("");
        optionData.setsModel("");
        optionData.setsCarType("");
        optionData.setsCC("");
        optionData.setsPowerType("");
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (v.getId() == R.id.caroption_list_back_ll && activity != null) {
            // Leaves with -1 and no intent, so nothing chosen here is passed back.
            activity.backToHome(-1);
        }
    }

    private class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_car_option, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView optionIv = holder.itemView.findViewById(R.id.item_car_option_iv);
            TextView optionTv = holder.itemView.findViewById(R.id.item_car_option_tv);
            // If the stored value equals no option, no row is ticked.
            boolean selected = options.get(position).equals(getSelected());
            optionIv.setImageResource(selected ? R.drawable.bg_list_select_green : R.drawable.ic_radio_btn_disable);
            optionTv.setText(options.get(position));
            // Capturing the bound position is enough here because options never change after
            // creation.
            holder.itemView.setOnClickListener(v -> vSelect(position));
        }

        @Override
        public int getItemCount() {
            return options.size();
        }
    }
}
