/*
 * Displays one regatta, passed as a Serializable extra, with a switchable list view and chart view
 * plus CSV export. onCreate reads the extras, builds time and date formatters from the AM/PM and
 * day-month flags, and hands the same extras Bundle to both detail fragments. The list fragment is
 * shown first. The submenu that switches between the two fragments and triggers export is wired
 * only when the regatta has splits, and is hidden otherwise. Activity results are forwarded to
 * every attached fragment. Export runs the single regatta through RegattaCSVExporter and hands the
 * text to CSVUtils to send.
 */
package com.fenriro.b55.ui.regattas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.ui.BaseActivity;
import com.fenriro.b55.utils.CSVUtils;
import com.fenriro.b55.utils.RegattaCSVExporter;
import com.fenriro.b55.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class RegattaDetailsActivity extends BaseActivity {

  /**
   * Indices compared in selectSubmenu to decide which submenu icon is tinted as selected.
   */
  private static final int SUBMENU_LIST = 0;
  private static final int SUBMENU_CHART = 1;

  private Regatta mRegatta;


  /**
   * Built once in onCreate from the intent flags and reused by exportCsv, so the export follows
   * the chosen time and date style.
   */
  private SimpleDateFormat mTimeFormatter;
  private SimpleDateFormat mDateFormatter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_regattadetails);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    Bundle extras = getIntent().getExtras();
    // finish() only schedules the close; the return is what stops the code below from reading a
    // regatta from absent extras.
    if (extras == null) {
      finish();
      Timber.e("RegattaDetailsActivity called without extras");
      return;
    }

    mRegatta = (Regatta) extras.getSerializable("EXTRA_REGATTA");
    final boolean isReceivedFromWatch = extras.getBoolean("EXTRA_IS_WATCH", false);

    // Both flags default to false when the caller leaves them out.
    boolean isAmPm = extras.getBoolean("EXTRA_IS_AMPM", false);
    boolean isDdmm = extras.getBoolean("EXTRA_IS_DDMM", false);

    mTimeFormatter = Utils.prepareTimeFormatter(isAmPm, true);
    mDateFormatter = Utils.prepareDateFormatter(isDdmm);

    final RegattaDetailsListFragment regattaDetailsListFragment = RegattaDetailsListFragment.newInstance();
    // Both fragments receive the same extras Bundle, so each gets the regatta and flags this
    // activity was started with.
    regattaDetailsListFragment.setArguments(extras);

    final RegattaDetailsChartFragment regattaDetailsChartFragment = RegattaDetailsChartFragment.newInstance();
    regattaDetailsChartFragment.setArguments(extras);

    final ImageView listImageView = (ImageView) findViewById(R.id.times_submenu_imageview_list);
    final ImageView chartImageView = (ImageView) findViewById(R.id.times_submenu_imageview_chart);
    final ImageView exportImageView = (ImageView) findViewById(R.id.times_submenu_imageview_export);

    // On re-creation the fragment manager restores whichever fragment was showing. The list is
    // therefore inserted only on first creation, so it does not replace the restored one.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.container, regattaDetailsListFragment)
          .commit();
      selectSubmenu(SUBMENU_LIST, listImageView, chartImageView);
    }

    // check if we have any splits, if not, hide submenu and do not create listeners
    if (mRegatta.getSplits() != null && mRegatta.getSplits().size() > 0) {
      listImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The list fades in while the outgoing fragment slides out to the right; the chart
          // listener below uses the mirrored set of animations.
          getSupportFragmentManager().beginTransaction()
              .setCustomAnimations(R.anim.fade_in, android.R.anim.slide_out_right, R.anim.slide_in_right, R.anim.fade_out)
              .replace(R.id.container, regattaDetailsListFragment)
              .commit();
          selectSubmenu(SUBMENU_LIST, listImageView, chartImageView);
        }
      });

      chartImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          getSupportFragmentManager().beginTransaction()
              .setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, android.R.anim.slide_out_right)
              .replace(R.id.container, regattaDetailsChartFragment)
              .commit();
          selectSubmenu(SUBMENU_CHART, listImageView, chartImageView);
        }
      });

      // isReceivedFromWatch is declared final so this listener can capture it and pass it on to
      // the exporter.
      exportImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          exportCsv(isReceivedFromWatch);
        }
      });
    } else {
      findViewById(R.id.times_submenu_layout).setVisibility(View.GONE);
    }

  }

  /**
   * Each icon is tinted as selected only when its index matches, so exactly one of the two is
   * highlighted.
   */
  private void selectSubmenu(int selectedIndex, ImageView listImageView, ImageView chartImageView) {
    Utils.tintImageView(this, listImageView, selectedIndex == SUBMENU_LIST, true, false);
    Utils.tintImageView(this, chartImageView, selectedIndex == SUBMENU_CHART, true, false);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Forwards the result to every fragment the manager holds, so each fragment's own result
    // handling runs even though the result arrived at this activity.
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    for(Fragment fragment : fragments) {
      fragment.onActivityResult(requestCode, resultCode, data);
    }

  }


  private void exportCsv(boolean isWatchData) {
    // The comma flag comes from shared preferences and defaults to true when unset; the watch flag
    // and both formatters are passed through from onCreate.
    RegattaCSVExporter exporter =
      new RegattaCSVExporter(getApplicationContext(), getSharedPreferences("PREFS_FENRIRO", MODE_PRIVATE).getBoolean("PREFS_CSV_FORMAT_IS_COMMA", true), isWatchData, mDateFormatter, mTimeFormatter);

    // The exporter takes a list, so the one regatta shown here is wrapped in a list of one.
    List<Regatta> regattaToExport = new ArrayList<Regatta>() {{ add(mRegatta); }};

    // The CSV text goes along with string resource ids for the file name and for the mail title
    // and message.
    CSVUtils.generateAndSendCSVFile(this,
        R.string.regatta_export_filename,
        R.string.regatta_export_mail_title,
        R.string.regatta_export_mail_message,
        exporter.exportRegattasToCSV(regattaToExport));

  }
}
