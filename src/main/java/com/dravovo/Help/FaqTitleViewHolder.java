/*
 * Holds one row title of an expandable FAQ list. The constructor looks up the title text and the
 * arrow image, and bind copies the FaqTitle's text in. The two overrides of ParentViewHolder's
 * expansion callbacks each call the parent first, then change the arrow: setExpanded swaps its
 * plus or minus image at once, and onExpansionToggled spins it.
 */
package com.dravovo.Help;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovo.R;

public class FaqTitleViewHolder extends ParentViewHolder{

    private View view;
    private TextView faqTitleTextView;
    private final ImageView mArrowExpandImageView;
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;

    public FaqTitleViewHolder(View itemView) {
        super(itemView);
        faqTitleTextView = itemView.findViewById(R.id.tv_faq_title);
        mArrowExpandImageView = itemView.findViewById(R.id.iv_expand);

    }

    public void bind(FaqTitle customTitle) {
        faqTitleTextView.setText(customTitle.getFaqTitle());
    }

    /**
     * Sets the icon with no animation: minus when expanded is true, plus otherwise.
     */
    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        if (expanded) {
            mArrowExpandImageView.setImageResource(R.drawable.minus_icom);
        } else {
            mArrowExpandImageView.setImageResource(R.drawable.plus_icom);
        }
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);
        // Both branches end at 0 degrees around the image centre, so they differ only in
        // direction: true turns from 180 to 0, false from -180 to 0.
        RotateAnimation rotateAnimation;
        if (expanded) {
            rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                    INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION,
                    INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }

        rotateAnimation.setDuration(250);
        // Keeps the final 0-degree rotation applied after the 250 ms animation ends instead of
        // snapping back.
        rotateAnimation.setFillAfter(true);
        mArrowExpandImageView.startAnimation(rotateAnimation);
    }
}
