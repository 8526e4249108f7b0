package com.fenriro.b55.ui.elements;

import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenriro.b55.R;
import com.fenriro.b55.host.AppHost;
import com.fenriro.b55.ui.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    // J18 (no screen of the app holds a title bar: an example): it shows its attributes, and its
    // info icon opens the info dialog; without info the icon is hidden
    @Test
    public void showsItsAttributesAndInfo() {
        DashboardActivity activity = AppHost.start().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titlebarIcon, "@android:drawable/ic_menu_add")
                .addAttribute(R.attr.titlebarTitleDigital, "B55")
                .addAttribute(R.attr.titlebarTitle, "Regattas")
                .addAttribute(R.attr.titlebarInfoTitle, "About regattas")
                .addAttribute(R.attr.titlebarInfoMessage, "Races kept by the watch")
                .build();
        TitleBar bar = new TitleBar(activity, attrs);
        assertNotNull(((ImageView) bar.findViewById(R.id.titlebar_imageview_icon)).getDrawable());
        assertEquals("B55", ((TextView) bar.findViewById(R.id.titlebar_textview_titledigital)).getText().toString());
        assertEquals("Regattas", ((TextView) bar.findViewById(R.id.titlebar_textview_title)).getText().toString());

        bar.findViewById(R.id.titlebar_imageview_info).performClick();
        AppHost.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Races kept by the watch", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        TitleBar plain = new TitleBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titlebarTitle, "Boats").build());
        assertEquals(View.GONE, plain.findViewById(R.id.titlebar_imageview_info).getVisibility());
    }
}
