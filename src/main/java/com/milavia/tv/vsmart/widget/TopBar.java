/*
 * A title bar with three seats: a left and a right slot, each pairing an icon with a text, and a
 * centre title. Construction inflates the bar's layout into this RelativeLayout and caches the
 * child views. It then applies any XML attributes through the same public setters that callers use
 * later. Clicks on the left and right slots arrive at onClick, which maps the clicked view's id to
 * a Seat and forwards it to the single registered listener.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.vsmart.R;

public class TopBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Binds each position to the id of its view in the inflated layout, which is how onClick turns
     * a clicked view back into a position.
     */
    public enum Seat {
        LEFT(R.id.topBar_left), CENTRE(R.id.topBar_centre), RIGHT(R.id.topBar_right);
        public int id;

        private Seat(int id) {
            this.id = id;
        }

        /**
         * Linear scan over the three values; returns null for any id that belongs to no seat, so
         * callers must check for null.
         */
        public static Seat findSite(int id) {
            Seat[] sites = Seat.values();
            for (Seat site : sites) {
                if (site.id == id) {
                    return site;
                }
            }
            return null;
        }

    }

    public TopBar(Context context) {
        super(context);
        initialize(null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        // attachToRoot is true, so the layout's views become children of this bar; every
        // findViewById call below depends on that and must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_topbar, this, true);

        // The whole left container receives the click, not just its icon or text, so the
        // container's id is the one Seat.LEFT matches.
        findViewById(R.id.topBar_left).setOnClickListener(this);
        leftIcon = (ImageView) findViewById(R.id.topBar_left_img);
        leftText = (TextView) findViewById(R.id.topBar_left_txt);
        centre = (TextView) findViewById(R.id.topBar_centre);
        // Caps the title at half the screen width, e.g. 540 px on a 1080 px wide screen; the
        // centre view gets no click listener here, so clicks on it are not reported.
        centre.setMaxWidth(FSScreen.getScreenWidth(getContext()) / 2);
        findViewById(R.id.topBar_right).setOnClickListener(this);
        rightIcon = (ImageView) findViewById(R.id.topBar_right_img);
        rightText = (TextView) findViewById(R.id.topBar_right_txt);

        // Runs last because each setter it calls writes to the views cached above.
        initFromAttributes(attrs);
    }

    private void initFromAttributes(AttributeSet attrs) {
        if (null != attrs) {
            // The indices 0 to 10 below are positions in the R.styleable.TopBar array and must
            // follow its order: left image, text, colour, size; centre text, colour, size; then
            // right image, text, colour, size.
            TypedArray typeds = getContext().obtainStyledAttributes(attrs, R.styleable.TopBar);

            // Each attribute is applied only when present, so the text views keep their layout
            // visibility unless a text attribute is given.
            if (typeds.hasValue(0)) {
                // A value that is not a resource reference yields RESID_DEF, which setLeftImage
                // then ignores.
                int src = typeds.getResourceId(0, RESID_DEF);
                setLeftImage(src);
            }

            if (typeds.hasValue(1)) {
                CharSequence text = typeds.getText(1);
                setLeftText(text);
            }

            if (typeds.hasValue(2)) {
                ColorStateList color = typeds.getColorStateList(2);
                setLeftTextColor(color);
            }

            if (typeds.hasValue(3)) {
                // getDimension already converts to pixels, hence the PX unit; passing SP here
                // would scale the size a second time.
                float size = typeds.getDimension(3, DIMEN_DEF);
                setLeftTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }

            if (typeds.hasValue(4)) {
                // Goes through setCentreText, so a title given in XML also makes the centre view
                // visible.
                CharSequence text = typeds.getText(4);
                setCentreText(text);
            }

            if (typeds.hasValue(5)) {
                ColorStateList color = typeds.getColorStateList(5);
                setCentreTextColor(color);
            }

            if (typeds.hasValue(6)) {
                float size = typeds.getDimension(6, DIMEN_DEF);
                setCentreTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }

            if (typeds.hasValue(7)) {
                // Same RESID_DEF handling as the left image.
                int src = typeds.getResourceId(7, RESID_DEF);
                setRightImage(src);
            }

            if (typeds.hasValue(8)) {
                CharSequence text = typeds.getText(8);
                setRightText(text);
            }

            if (typeds.hasValue(9)) {
                ColorStateList color = typeds.getColorStateList(9);
                setRightTextColor(color);
            }

            if (typeds.hasValue(10)) {
                float size = typeds.getDimension(10, DIMEN_DEF);
                setRightTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
            // Returns the array to the framework; it must not be read after this call.
            typeds.recycle();
        }
    }

    /**
     * 设置左边图标
     * 
     * @param resId 图标资源ID
     */
    public void setLeftImage(int resId) {
        // Skips the RESID_DEF sentinel (-1), so a missing resource leaves the icon's image and
        // visibility unchanged.
        if (null != leftIcon && RESID_DEF != resId) {
            leftIcon.setImageResource(resId);
            setLeftIconVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置左边图标
     * 
     * @param bmp 图标位图
     */
    public void setLeftImage(Bitmap bmp) {
        // Unlike the resource-id overload, no value is filtered out: a null bitmap still makes the
        // icon visible.
        if (null != leftIcon) {
            leftIcon.setImageBitmap(bmp);
            setLeftIconVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置左边图标
     * 
     * @param drawable 图标资源
     */
    public void setLeftImage(Drawable drawable) {
        if (null != leftIcon) {
            leftIcon.setImageDrawable(drawable);
            setLeftIconVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置左边图标
     * 
     * @param uri 图标地址
     */
    public void setLeftImage(Uri uri) {
        if (null != leftIcon) {
            leftIcon.setImageURI(uri);
            setLeftIconVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置左边图标显示状态
     * 
     * @param visibility 显示状态
     */
    public void setLeftIconVisibility(int visibility) {
        if (null != leftIcon) {
            leftIcon.setVisibility(visibility);
        }
    }

    /**
     * 设置左边文本框文本大小，单位为sp
     * 
     * @param dimens 文本大小，单位sp
     */
    public void setLeftTextSize(float dimens) {
        // Treats the number as sp, e.g. 16 becomes 16sp and follows the user's font scale.
        setLeftTextSize(TypedValue.COMPLEX_UNIT_SP, dimens);
    }

    /**
     * 设置左边文本框文本大小
     * 
     * @param unit 单位，同TypedValue中的常量：<br>
     *            TypedValue.COMPLEX_UNIT_PX<br>
     *            TypedValue.COMPLEX_UNIT_DIP<br>
     *            TypedValue.COMPLEX_UNIT_SP<br>
     * 
     * @param dimens 文本大小
     */
    public void setLeftTextSize(int unit, float dimens) {
        // The text setters rely on the layout having supplied this view; unlike the icon setters
        // they do not check for null.
        leftText.setTextSize(unit, dimens);
    }

    /**
     * 设置左边文本框文本颜色
     * 
     * @param color
     */
    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    /**
     * 设置左边文本框文本颜色
     * 
     * @param colors
     */
    public void setLeftTextColor(ColorStateList colors) {
        leftText.setTextColor(colors);
    }

    /**
     * 设置左边按钮文本
     * 
     * @param resid 文本资源ID
     */
    public void setLeftText(int resid) {
        // Setting any text also forces the view visible; the visibility setter is private, so
        // outside code cannot hide the text through this class.
        leftText.setText(resid);
        setLeftTextVisibility(View.VISIBLE);
    }

    /**
     * 设置左边按钮文本
     * 
     * @param text 文本内容
     */
    public void setLeftText(CharSequence text) {
        leftText.setText(text);
        setLeftTextVisibility(View.VISIBLE);
    }

    private void setLeftTextVisibility(int visibility) {
        leftText.setVisibility(visibility);
    }

    /**
     * 设置中间文本框文本大小，单位为sp
     * 
     * @param dimens 文本大小，单位sp
     */
    public void setCentreTextSize(float dimens) {
        setCentreTextSize(TypedValue.COMPLEX_UNIT_SP, dimens);
    }

    /**
     * 设置中间文本框文本大小
     * 
     * @param unit 单位，同TypedValue中的常量：<br>
     *            TypedValue.COMPLEX_UNIT_PX<br>
     *            TypedValue.COMPLEX_UNIT_DIP<br>
     *            TypedValue.COMPLEX_UNIT_SP<br>
     * 
     * @param dimens 文本大小
     */
    public void setCentreTextSize(int unit, float dimens) {
        centre.setTextSize(unit, dimens);
    }

    /**
     * 设置中间文本框文本颜色
     * 
     * @param color
     */
    public void setCentreTextColor(int color) {
        centre.setTextColor(color);
    }

    /**
     * 设置中间文本框文本颜色
     * 
     * @param colors
     */
    public void setCentreTextColor(ColorStateList colors) {
        centre.setTextColor(colors);
    }

    /**
     * 设置中间文本
     * 
     * @param resid 文本资源ID
     */
    public void setCentreText(int resid) {
        // As with the side texts, setting the title makes it visible and no public method hides it
        // again.
        centre.setText(resid);
        setCentreVisibility(View.VISIBLE);
    }

    /**
     * 设置中间文本
     * 
     * @param text 文本内容
     */
    public void setCentreText(CharSequence text) {
        centre.setText(text);
        setCentreVisibility(View.VISIBLE);
    }

    private void setCentreVisibility(int visibility) {
        centre.setVisibility(visibility);
    }

    /**
     * 设置右边图标
     * 
     * @param resId 图标资源ID
     */
    public void setRightImage(int resId) {
        // Same RESID_DEF filter as setLeftImage(int).
        if (null != rightIcon && RESID_DEF != resId) {
            rightIcon.setImageResource(resId);
            setRightIconVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右边图标
     * 
     * @param bmp 图标位图
     */
    public void setRightImage(Bitmap bmp) {
        if (null != rightIcon) {
            rightIcon.setImageBitmap(bmp);
            setRightIconVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右边图标
     * 
     * @param drawable 图标资源
     */
    public void setRightImage(Drawable drawable) {
        if (null != rightIcon) {
            rightIcon.setImageDrawable(drawable);
            setRightIconVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右边图标
     * 
     * @param uri 图标地址
     */
    public void setRightImage(Uri uri) {
        if (null != rightIcon) {
            rightIcon.setImageURI(uri);
            setRightIconVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右边图标显示状态
     * 
     * @param visibility 显示状态
     */
    public void setRightIconVisibility(int visibility) {
        if (null != rightIcon) {
            rightIcon.setVisibility(visibility);
        }
    }

    /**
     * 设置右边文本框文本大小，单位为sp
     * 
     * @param dimens 文本大小，单位sp
     */
    public void setRightTextSize(float dimens) {
        setRightTextSize(TypedValue.COMPLEX_UNIT_SP, dimens);
    }

    /**
     * 设置右边文本框文本大小
     * 
     * @param unit 单位，同TypedValue中的常量：<br>
     *            TypedValue.COMPLEX_UNIT_PX<br>
     *            TypedValue.COMPLEX_UNIT_DIP<br>
     *            TypedValue.COMPLEX_UNIT_SP<br>
     * 
     * @param dimens 文本大小
     */
    public void setRightTextSize(int unit, float dimens) {
        rightText.setTextSize(unit, dimens);
    }

    /**
     * 设置右边文本框文本颜色
     * 
     * @param color
     */
    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * 设置右边文本框文本颜色
     * 
     * @param colors
     */
    public void setRightTextColor(ColorStateList colors) {
        rightText.setTextColor(colors);
    }

    /**
     * 设置右边按钮文本
     * 
     * @param resid 文本资源ID
     */
    public void setRightText(int resid) {
        rightText.setText(resid);
        setRightTextVisibility(View.VISIBLE);
    }

    /**
     * 设置右边按钮文本
     * 
     * @param text 文本内容
     */
    public void setRightText(CharSequence text) {
        rightText.setText(text);
        setRightTextVisibility(View.VISIBLE);
    }

    private void setRightTextVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    /**
     * 当某个按钮被点击时的局部代理
     */
    public interface OnClickListener {
        public void onClick(Seat seat);
    }

    /**
     * Inside this class the name OnClickListener means the nested interface, so this overloads
     * rather than overrides View.setOnClickListener; passing a View.OnClickListener still reaches
     * the inherited method and listens to the whole bar instead.
     */
    public void setOnClickListener(OnClickListener l) {
        listener = l;
    }

    /**
     * Receives clicks from the left and right containers registered in initialize; with no
     * listener set, or an id findSite cannot map, the click is dropped.
     */
    @Override
    public void onClick(View v) {
        if (null != listener) {
            Seat seat = Seat.findSite(v.getId());
            if (null != seat) {
                listener.onClick(seat);
            }
        }
    }

    /**
     * Fallback for getResourceId; the resource-id image setters treat it as no image.
     */
    private final int RESID_DEF = -1;
    private final float DIMEN_DEF = -1;
    /**
     * Only one listener is held; a later setOnClickListener call replaces it, and null stops
     * forwarding.
     */
    private OnClickListener listener;

    /**
     * These explicit null initializers run right after the superclass constructor returns and
     * before initialize(), so they do not erase the views it looks up.
     */
    private ImageView leftIcon = null;
    private ImageView rightIcon = null;
    private TextView leftText = null;
    private TextView rightText = null;
    private TextView centre = null;

}
