package cn.brilelix.statecouncil.tongguan.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.brilelix.statecouncil.tongguan.model.GovernmentUnit;

import java.util.List;

/**
 * The spinner's adapter over the activity's own unit list, showing each unit's name.
 */
public class GovernmentUnitAdapter extends ArrayAdapter<GovernmentUnit> {

    public GovernmentUnitAdapter(Context context, List<GovernmentUnit> units) {
        super(context, android.R.layout.simple_spinner_dropdown_item, units);
    }
}
