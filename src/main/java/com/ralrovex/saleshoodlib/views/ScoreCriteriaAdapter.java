/*
 * Shows each ScoreCriteria name with a rating bar and writes the user's rating back into that same
 * criterion object, so the list passed in holds the edited scores.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.models.ScoreCriteria;

import java.util.List;

public class ScoreCriteriaAdapter extends ArrayAdapter<ScoreCriteria> {

    public ScoreCriteriaAdapter(Context context, int textViewResourceId, List<ScoreCriteria> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            convertView = vi.inflate(R.layout.layout_score_criteria, parent, false);
        }

        TextView tvScoreName = (TextView) convertView.findViewById(R.id.tv_score_name);
        RatingBar rbScore = (RatingBar) convertView.findViewById(R.id.rating_score);

        ScoreCriteria item = getItem(position);
        tvScoreName.setText(item.getName());
        // The tag is set before setRating because a recycled bar still carries the previous
        // listener, which reads the tag. With the new item already tagged, any callback from
        // setRating writes to the row now shown.
        rbScore.setTag(item);
        rbScore.setRating(item.getScore());
        rbScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ScoreCriteria item = (ScoreCriteria) ratingBar.getTag();
                if (item != null) {
                    // Fractional ratings round up, so 3.5 stars stores 4.
                    item.setScore((int) Math.ceil(rating));
                }
            }
        });

        return convertView;
    }
}
