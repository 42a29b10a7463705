/*
 * Stand-in for the repackaged ConstraintLayout's Group (outside code that no registry here serves):
 * an invisible view of no size whose visibility is given to the views it references. The layout
 * names them in the attribute constraint_referenced_ids, as id names separated by commas
 * (app:constraint_referenced_ids="btn_cancel,btn_confirm"); they are looked up in the Group's parent.
 */
package com.hihonor.gamecenter.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class Group extends View {
    private static final String REFERENCED_IDS = "constraint_referenced_ids";

    private String[] referencedNames = new String[0];

    public Group(Context context) {
        this(context, null);
    }

    public Group(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Group(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (REFERENCED_IDS.equals(attrs.getAttributeName(i)) && attrs.getAttributeValue(i) != null) {
                    referencedNames = attrs.getAttributeValue(i).split(",");
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        for (String name : referencedNames) {
            int id = getResources().getIdentifier(name.trim(), "id", getContext().getPackageName());
            View view = id == 0 ? null : parent.findViewById(id);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(android.graphics.Canvas canvas) {
    }
}
