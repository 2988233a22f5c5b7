/*
 * Displays a mileage slider whose scale is a window of milesPerStep units, in tens of thousands of
 * kilometres, running from firstMiles to endMiles. The arrows and end labels shift that window in
 * steps between 0 and 50. The current value is kept as ratio, the fraction of the track the
 * selector marks, which is added onto the window start and stored in miles. setMiles seeds the
 * window, ratio and selector position from a kilometre value once, while miles is still zero;
 * after that, dragging through moveSelectorTo and window shifts update miles, and getMiles reports
 * it in kilometres. Positions come from the child views' widths, so they depend on layout having
 * run.
 */
package com.kuaishou.view.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaishou.client.R;
import com.kuaishou.util.Logger;
import com.kuaishou.util.ScreenUtil;

import java.text.DecimalFormat;

public class ProgeressMiles extends RelativeLayout implements View.OnClickListener {
    private ImageView leftArrow;
    private ImageView rightArrow;
    private View selectView;
    private ImageView mileIcon;
    private RelativeLayout selectLayout;

    private TextView firstMilesText;
    private TextView currentMilesText;
    private TextView endMilesText;

    private View rootView;
    private Context context;

    boolean selected = false;

    /**
     * Window bounds in tens of thousands of kilometres; onClick and setMiles keep endMiles minus
     * firstMiles equal to milesPerStep.
     */
    private int firstMiles = 0;
    private int endMiles = 5;

    private double milesPerStep = 5d;

    /**
     * Fraction of the window the selector marks, 0 at firstMiles and 1 at endMiles; it is kept
     * when the window shifts.
     */
    private double ratio;

    /**
     * Current value in tens of thousands of kilometres, capped at endMiles; zero means setMiles
     * has not seeded it yet.
     */
    private double miles;

    public ProgeressMiles(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Each constructor stores the context and inflates the child views.
     */
    public ProgeressMiles(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ProgeressMiles(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgeressMiles(Context context, AttributeSet attrs,
                          int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    /**
     * Turns a filled width a over a track width b into a value inside the window, e.g. 200 over
     * 400 with the window at 10 gives 0.5*5+10 = 12.5, printed with at most two decimals; it also
     * overwrites ratio and miles.
     */
    private String formatMiles(int a, int b) {
        ratio = ((double) a) / b;
        miles = (ratio * milesPerStep + firstMiles);
        if (miles > endMiles)
            miles = endMiles;
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(miles);
    }

    /**
     * Takes a touch x and moves only while x lies between the track's left edge plus one icon
     * width and the track's right edge, putting the icon's right edge at x.
     */
    void moveSelectorTo(float x) {
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(mileIcon.getLayoutParams());
        ViewGroup.MarginLayoutParams mlp_left = new ViewGroup.MarginLayoutParams(mileIcon.getLayoutParams());
        int icon_mile_width = mileIcon.getWidth();
        int firstMile_loc = selectLayout.getLeft() + icon_mile_width;
        int endMile_loc = selectLayout.getLeft() + selectLayout.getWidth();
        int total_width = selectLayout.getWidth() - mileIcon.getWidth();
        if (x >= firstMile_loc && mlp.leftMargin < x && x < endMile_loc) {
            mlp.leftMargin = (int) x - icon_mile_width;
            mlp.topMargin = ScreenUtil.dpToPx(context, 12.0F);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mlp);
            mileIcon.setLayoutParams(params);

            // Integer division comes first, so for an icon 41 px wide the bar is x minus 80; this
            // bar width, not x itself, sets the value shown.
            mlp_left.width = (int) x - icon_mile_width / 2 * 4;
            currentMilesText.setText("当前" + formatMiles(mlp_left.width, total_width) + "万公里");
            RelativeLayout.LayoutParams params_left = new RelativeLayout.LayoutParams(mlp_left);
            selectView.setLayoutParams(params_left);
        }
    }

    /**
     * Must run before the other methods, since they all use the views looked up here.
     */
    public void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.progeress_miles, this);
        leftArrow = (ImageView) rootView.findViewById(R.id.progress_tv_left);
        rightArrow = (ImageView) rootView.findViewById(R.id.progress_tv_right);
        selectView = rootView.findViewById(R.id.progress_v_select);
        mileIcon = (ImageView) rootView.findViewById(R.id.icon_progress_mile);
        selectLayout = (RelativeLayout) rootView.findViewById(R.id.progress_rl_select);

        firstMilesText = (TextView) rootView.findViewById(R.id.progress_tv_first_miles);
        currentMilesText = (TextView) rootView.findViewById(R.id.progress_tv_current_miles);
        endMilesText = (TextView) rootView.findViewById(R.id.progress_tv_end_miles);

        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        firstMilesText.setOnClickListener(this);
        endMilesText.setOnClickListener(this);

        mileIcon.setOnTouchListener(new ProgeressMilesTouchListener(this));
    }

    public void setSelectorProgress(double total_miles) {
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(mileIcon.getLayoutParams());
        ViewGroup.MarginLayoutParams mlp_left = new ViewGroup.MarginLayoutParams(mileIcon.getLayoutParams());
        int icon_mile_width = mileIcon.getWidth();
        int total_width = selectLayout.getWidth();
        // The full track stands for 50000 km, one five-unit window, so total_miles is a kilometre
        // offset from the window start; e.g. 23000 on a 400 px track lands 184 px right of the
        // track's left edge.
        double unit_length = total_width / (double) 50000;

        double x1 = unit_length * total_miles + selectLayout.getLeft();
        Logger.debug("currentLocation:" + x1 + "####unitLength:" + unit_length + "####total_width:" + total_width);
        mlp.leftMargin = (int) x1 - icon_mile_width;
        mlp.topMargin = ScreenUtil.dpToPx(context, 12.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mlp);
        mileIcon.setLayoutParams(params);

        mlp_left.width = (int) x1 - icon_mile_width / 2 * 4;
        RelativeLayout.LayoutParams params_left = new RelativeLayout.LayoutParams(mlp_left);
        selectView.setLayoutParams(params_left);

    }

    /**
     * Rebuilds the value from the stored ratio and the current window, so a shift from 10–15 to
     * 15–20 with ratio 0.5 turns 12.5 into 17.5; returns null when the value is not positive,
     * which callers test with isEmpty.
     */
    public String formatCurrentMiles() {
        miles = (ratio * milesPerStep + firstMiles);
        String r = null;
        if (miles > 0) {
            if (miles > endMiles)
                miles = endMiles;
            DecimalFormat df = new DecimalFormat("#.##");
            r = df.format(miles);
        }

        return r;
    }

    /**
     * Converts back to kilometres, e.g. 12.3 gives 123000.
     */
    public double getMiles() {
        return miles * 10000;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.progress_tv_right:
            case R.id.progress_tv_end_miles:
                // Shifts right only while the window ends below 50, so the last window is 45–50;
                // the current label is refreshed either way.
                if (endMiles < 50) {
                    endMiles += milesPerStep;
                    firstMiles += milesPerStep;
                    firstMilesText.setText(firstMiles + "万");
                    endMilesText.setText(endMiles + "万");
                }
                if (!TextUtils.isEmpty(formatCurrentMiles())) {
                    currentMilesText.setText("当前" + formatCurrentMiles() + "万公里");
                }
                break;

            case R.id.progress_tv_left:
            case R.id.progress_tv_first_miles:
                // Shifts left only while the window starts at 5 or more, so the first window is
                // 0–5, whose start shows as a bare 0.
                if (firstMiles >= 5f) {
                    firstMiles -= milesPerStep;
                    endMiles -= milesPerStep;
                    if (firstMiles != 0)
                        firstMilesText.setText(firstMiles + "万");
                    else
                        firstMilesText.setText("0");
                    endMilesText.setText(endMiles + "万");
                }
                if (!TextUtils.isEmpty(formatCurrentMiles())) {
                    currentMilesText.setText("当前" + formatCurrentMiles() + "万公里");
                }
                break;
            default:
                break;
        }


    }

    public void setMiles(double milesTag) {
        // Seeds state only on the first non-zero call; once miles is non-zero, later calls are
        // ignored. Input is in kilometres and capped at 500000, which gives the 45–50 window.
        if (milesTag != 0d && miles == 0d) {
            Logger.debug("milesTag:" + milesTag);
            if (milesTag > 500000) milesTag = 500000;
            miles = milesTag / 10000;
            int milesInt = (int) miles;
            int de = 0;
            // Pick the step range that contains the value; exact multiples fall into the lower range
            if (miles % milesPerStep == 0d) {
                de = milesInt / (int) milesPerStep - 1;
            } else {
                de = (int) (miles / milesPerStep);
            }
            // For 123000 km, miles is 12.3, de is 2, the window is 10–15 and ratio is 0.46; for
            // 150000 km, de is also 2, giving ratio 1 at the right end.
            milesInt = (int) (de * milesPerStep);
            ratio = (miles - milesInt) / milesPerStep;
            int r = (int) (milesInt + milesPerStep);
            firstMiles = milesInt;
            endMiles = r;
            DecimalFormat df = new DecimalFormat("#.##");
            firstMilesText.setText(milesInt + "万");
            endMilesText.setText(r + "万");
            currentMilesText.setText("当前" + df.format(miles) + "万公里");

            // Passes the kilometres past the window start, 23000 for 123000, so the selector lands
            // at ratio of the track width.
            setSelectorProgress(milesTag - milesInt * 10000.0);
        }
    }

}
