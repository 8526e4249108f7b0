/*
 * Custom title bar that inflates its own layout, fills an icon, a digital-style title and a plain
 * title from XML attributes, and adds the result as its only child. The info icon is hidden when
 * neither info title nor info message is set; otherwise a tap opens a dialog showing those two
 * strings. setTitle replaces both titles after construction.
 */
package com.fenriro.b55.ui.elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenriro.b55.R;
import com.fenriro.b55.ui.dialogs.SimpleDialogFragment;

public class TitleBar extends RelativeLayout {

    /**
     * Kept as fields so setTitle can change the titles after init.
     */
    private TextView titleDigitalTextView;
    private TextView titleTextView;

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleBar(Context context) {
        super(context);
        // With null attrs every styled attribute falls back to its default, so the icon and titles
        // stay unset and the info icon is hidden.
        init(context, null);
    }

    private void init(final Context context, AttributeSet attrs) {
        // Inflated with no parent, so the layout root's own layout params are not applied; the
        // view is attached by addView at the end of init.
        View titlebarView = inflate(getContext(), R.layout.layout_titlebar, null);
        ImageView iconImageView = (ImageView) titlebarView.findViewById(R.id.titlebar_imageview_icon);
        titleDigitalTextView = (TextView) titlebarView.findViewById(R.id.titlebar_textview_titledigital);
        titleTextView = (TextView) titlebarView.findViewById(R.id.titlebar_textview_title);
        ImageView infoImageView = (ImageView) titlebarView.findViewById(R.id.titlebar_imageview_info);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, 0, 0);
        iconImageView.setImageDrawable(ta.getDrawable(R.styleable.TitleBar_titlebarIcon));
        titleDigitalTextView.setText(ta.getString(R.styleable.TitleBar_titlebarTitleDigital));
        titleTextView.setText(ta.getString(R.styleable.TitleBar_titlebarTitle));
        final String infoTitle = ta.getString(R.styleable.TitleBar_titlebarInfoTitle);
        final String infoMessage = ta.getString(R.styleable.TitleBar_titlebarInfoMessage);
        // The TypedArray must be recycled after reading; the info strings are held in finals first
        // because the click listener reads them later.
        ta.recycle();

        if (TextUtils.isEmpty(infoTitle) && TextUtils.isEmpty(infoMessage)) {
            infoImageView.setVisibility(View.GONE);
        } else {
            infoImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Assumes the view's context is an AppCompatActivity; any other context throws
                    // ClassCastException when the icon is tapped.
                    FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                    SimpleDialogFragment simpleDialogFragment = SimpleDialogFragment.newInstance(infoTitle, infoMessage);
                    simpleDialogFragment.show(fm, null);
                }
            });
        }

        addView(titlebarView);
    }

    public void setTitle(String titleDigital, String title) {
        this.titleDigitalTextView.setText(titleDigital);
        this.titleTextView.setText(title);
    }
}
