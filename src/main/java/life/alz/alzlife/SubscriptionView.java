/*
 * A card that shows a plan's title, trial text, price and description, plus a "most popular" badge
 * and a "current" badge with an orange border. The constructor inflates subscription_view into
 * itself, finds the child views by position and reads initial values from XML attributes; each
 * setter stores its value and calls refresh, which re-renders texts, badges and background and
 * requests a new layout.
 */
package life.alz.alzlife;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.home.AttrIds;

public class SubscriptionView extends androidx.cardview.widget.CardView {
    public String title;
    public String trial;
    public String price;
    public String description;
    /**
     * These boxed Booleans are unboxed in render, so passing null to setIsCurrent or
     * setIsMostPopular makes render throw.
     */
    public Boolean isMostPopular = false;
    public Boolean isCurrent = false;
    /**
     * Fill color for the container background; it is read once from attributes and no setter
     * changes it.
     */
    public int backgroundColor;

    public TextView titleView;
    public TextView trialView;
    public TextView priceView;
    public TextView descriptionView;
    public TextView popularBadge;
    public TextView currentBadge;
    public LinearLayout container;


    public Boolean getIsCurrent() {
        return isCurrent;
    }

    public Boolean getIsMostPopular() {
        return isMostPopular;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getTrial() {
        return trial;
    }

    public void setIsCurrent(Boolean val) {
        isCurrent = val;
        this.refresh();
    }

    public void setIsMostPopular(Boolean val) {
        isMostPopular = val;
        this.refresh();
    }

    public void setPrice(String val) {
        price = val;
        this.refresh();
    }

    public void setTitle(String val) {
        title = val;
        this.refresh();
    }

    public void setTrial(String val) {
        trial = val;
        this.refresh();
    }

    public SubscriptionView(android.content.Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initFromAttributes(context, attrs);
    }

    /**
     * render sets the texts and drawable, then invalidate and requestLayout make the card redraw
     * and re-measure, since new text can change its size.
     */
    public final void refresh() {
        render(getContext());
        invalidate();
        requestLayout();
    }

    public final void render(android.content.Context context) {
        titleView.setText(title);
        trialView.setText(trial);
        priceView.setText(price);

        popularBadge.setVisibility(isMostPopular ? View.VISIBLE : View.GONE);

        descriptionView.setText(description);

        // A fresh drawable is built on each render, so turning isCurrent off drops the border;
        // radius and stroke are 4 dp, e.g. 8 px at density 2.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(backgroundColor);
        gd.setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()));

        if (isCurrent) {
            gd.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()), Color.parseColor("#FF9800"));
            currentBadge.setVisibility(View.VISIBLE);
        }
        else {
            currentBadge.setVisibility(View.GONE);
        }

        container.setBackground(gd);
    }

    public final void initFromAttributes(android.content.Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.subscription_view, this, true);
        // The casts depend on the layout's child order: root child 0 is the popular badge, 1 the
        // text container, 2 the current badge, and the container's children 0 to 3 are title,
        // trial, price and description; reordering the layout breaks them.
        LinearLayout parent = (LinearLayout)this.getChildAt(0);
        container = (LinearLayout) parent.getChildAt(1);
        titleView = (TextView) container.getChildAt(0);
        trialView = (TextView) container.getChildAt(1);
        priceView = (TextView) container.getChildAt(2);
        descriptionView = (TextView) container.getChildAt(3);
        popularBadge = (TextView) parent.getChildAt(0);
        currentBadge = (TextView) parent.getChildAt(2);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                AttrIds.attributeIds,
                0, 0);

        try {
            // Indices are positions in AttrIds.attributeIds and must follow its order.
            title = a.getString(5);
            trial = a.getString(6);
            price = a.getString(3);
            description = a.getString(0);
            isCurrent = a.getBoolean(1, false);
            isMostPopular = a.getBoolean(2, false);
            // An unset color falls back to opaque white.
            backgroundColor = a.getColor(4, Color.WHITE);
            titleView.setText(title);
            trialView.setText(trial);
            priceView.setText(price);

            render(context);
        }
        finally {
            // recycle runs in finally so the TypedArray is released even if a read or render
            // throws.
            a.recycle();
        }

    }
}
