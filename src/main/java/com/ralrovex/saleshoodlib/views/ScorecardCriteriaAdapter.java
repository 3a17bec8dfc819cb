/*
 * Lists score criteria as numbered, read-only labels. The list is held in mScoreCriteria and the
 * superclass gets none, so getCount, getItem and getPosition are overridden to read it.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.ScoreCriteria;

import java.util.List;

public class ScorecardCriteriaAdapter extends ArrayAdapter<ScoreCriteria> {

    private List<ScoreCriteria> mScoreCriteria;

    private static class ScoreCriteriaViewHolder {
        TextView lblName;
    }

    public ScorecardCriteriaAdapter(Context context, List<ScoreCriteria> objects) {
        super(context, R.layout.scorecard_criteria_cell);

        // The list is kept by reference, not copied, so changes to the caller's list show on the
        // next rebind.
        mScoreCriteria = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ScoreCriteriaViewHolder holder;
        if (view == null) {
            view = View.inflate(getContext(), R.layout.scorecard_criteria_cell, null);
            holder = new ScoreCriteriaViewHolder();
            holder.lblName = (TextView) view.findViewById(R.id.lbl_scorecard_criteria_name);
            holder.lblName.setTextColor(SettingManager.getInstance().getTextColor());
            view.setTag(holder);
        } else {
            holder = (ScoreCriteriaViewHolder) view.getTag();
        }

        if (holder != null) {
            // Numbering is one-based and zero-padded to two digits. Position 0 shows "01. name"
            // and position 11 shows "12. name", and from 100 on the number simply widens.
            String name = String.format("%02d. %s", (position + 1), mScoreCriteria.get(position).getName());
            holder.lblName.setText(name);
        }

        return view;
    }

    @Override
    public int getPosition(ScoreCriteria item) {
        // Returns -1 when the item is absent, using ScoreCriteria's equals.
        return mScoreCriteria.indexOf(item);
    }

    @Override
    public ScoreCriteria getItem(int position) {
        return mScoreCriteria.get(position);
    }

    @Override
    public int getCount() {
        return mScoreCriteria.size();
    }
}
