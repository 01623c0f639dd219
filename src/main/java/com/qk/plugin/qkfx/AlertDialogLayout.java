/*
 * Builds the body of a tips dialog in code: a white, round-cornered vertical panel holding a
 * centred title, a grey message and a blue full-width button. The constructor adds the three
 * pieces in that order through getTitle, getContent and getButton, and keeps the title and message
 * views in public fields so callers can change them later. Sizes pass through dip2px, which leaves
 * zero and negative values untouched, and text sizes pass through px2dp, which divides by screen
 * density.
 */
package com.qk.plugin.qkfx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AlertDialogLayout extends LinearLayout {

    /**
     * Fixed id given to the button's text view, so code holding this layout can find the button
     * with findViewById and attach a close handler.
     */
    public static final int close_btn = 10004;
    public TextView titleTextView;
    public TextView contentTextView;
    private Context context;
    private TextView content;


    public AlertDialogLayout(Context context, String contentMsg) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);

        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        setBackground(getContentBackground());

        addView(getTitle("温馨提示"));

        // The default message stays unless contentMsg is non-empty; null keeps it too.
        content = getContent("由于游戏运营调整,新角色暂时无法进行游戏,给您带来不便敬请见谅。");
        if (!TextUtils.isEmpty(contentMsg)) {
            content.setText(contentMsg);
        }
        content.setLineSpacing(1, 1.2f);
        // Replaces the margins set in getContent. The top and bottom values go through px2dp and
        // then back through dip2px, so they end near their pixel values: at density 2, px2dp(12)
        // gives 6 and dip2px(6) gives 12.
        content.setLayoutParams(createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 20, px2dp(12), 20, px2dp(30)));
        addView(content);


        // Added last so the button, whose background rounds only its bottom corners, sits at the
        // bottom edge of the panel.
        addView(getButton("退出游戏"));

    }

    private RelativeLayout getButton(String s) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv = new TextView(context);
        tv.setId(close_btn);
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lay.addRule(RelativeLayout.CENTER_IN_PARENT);
        lay.setMargins(0, 15, 0, 15);
        tv.setLayoutParams(lay);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        // px2dp turns 36 into a density-scaled number that setTextSize reads as sp; at density 3
        // that is (int)(12 + 0.5) = 12.
        tv.setTextSize(px2dp(36));
        tv.setText(s);
        layout.setBackground(getContentBackground("#3131DD"));
        layout.addView(tv);
        return layout;
    }

    public LinearLayout.LayoutParams getMyLayoutParams() {
        return createLayoutParams(240, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
    }




    /**
     * Each argument goes through dip2px. Because dip2px returns non-positive values unchanged,
     * MATCH_PARENT (-1), WRAP_CONTENT (-2) and zero margins pass through intact, while positive
     * sizes become pixels.
     */
    public LinearLayout.LayoutParams createLayoutParams(int width, int height, int left, int top, int right, int bottom) {
        LayoutParams lay = new LayoutParams(dip2px(width),
                dip2px(height));
        lay.setMargins(dip2px(left), dip2px(top), dip2px(right), dip2px(bottom));
        return lay;
    }

    public RelativeLayout getTitle(String s) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleTextView = new TextView(context);
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lay.addRule(RelativeLayout.CENTER_IN_PARENT);
        lay.setMargins(0, 10, 0, 15);
        titleTextView.setLayoutParams(lay);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextColor(Color.parseColor("#303030"));
        titleTextView.setTextSize(px2dp(36));
        titleTextView.setText(s);
        layout.addView(titleTextView);
        return layout;
    }

    /**
     * The radii array replaces the single radius set just before it, giving x and y pairs for
     * top-left, top-right, bottom-right and bottom-left, so the top stays square and only the
     * bottom is rounded by 5 dp.
     */
    private Drawable getContentBackground(String color) {

        final int radius = dip2px(5);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor(color));
        background.setCornerRadius(radius);
        background.setCornerRadii(new float[]{
                0f, 0f, 0f, 0f,
                radius, radius, radius, radius
        });

        return background;
    }

    public TextView getContent(String s) {
        contentTextView = new TextView(context);
        LinearLayout.LayoutParams lay = createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 20, 0, 20, 0);
        contentTextView.setLayoutParams(lay);
        contentTextView.setTextColor(Color.parseColor("#757575"));
        contentTextView.setTextSize(px2dp(28));
        contentTextView.setText(s);
        return contentTextView;
    }

    private Drawable getContentBackground() {

        final int radius = dip2px(5);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FFFFFF"));
        background.setCornerRadius(radius);
        return background;
    }

    /**
     * Divides by display density and rounds to nearest by adding 0.5 before truncating, so 36 at
     * density 2 gives 18. If reading the density throws, the value comes back unscaled.
     */
    public int px2dp(float pxValue) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) pxValue;
        }
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Multiplies by display density and rounds, so 5 at density 2.75 gives (int)(13.75 + 0.5) =
     * 14. Zero and negative inputs skip scaling, which keeps layout constants such as -1 and -2
     * intact.
     */
    public int dip2px(float dpValue) {
        if (dpValue <= 0)
            return (int) dpValue;
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
