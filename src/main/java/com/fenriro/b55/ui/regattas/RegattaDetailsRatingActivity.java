/*
 * Hosts the TCF screen opened from regatta details. Without extras it closes at once. When EDIT_ID
 * is present it shows a RatingFragment for that stored id; otherwise it shows the boat list for
 * the passed regatta, with the EXTRA_REGATTA_BOAT flag as editTCF.
 */
package com.fenriro.b55.ui.regattas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.ui.BaseActivity;
import com.fenriro.b55.ui.rating.RatingFragment;

public class RegattaDetailsRatingActivity extends BaseActivity {

	public static final String EXTRA_EDIT_ID = "EDIT_ID";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regattadetails_rating);
		Toolbar t = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(t);
		final Bundle b = getIntent().getExtras();
		if (b == null){
			finish();
			return;
		}
		boolean editTCF = b.getBoolean("EXTRA_REGATTA_BOAT", false);
		Regatta regatta = (Regatta)b.getSerializable("EXTRA_REGATTA");
		String editID = getIntent().getStringExtra(EXTRA_EDIT_ID);
		// The fragment is added only on first creation, so a recreated activity does not get a
		// second copy over the restored one.
		if (savedInstanceState == null){
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.container, (editID == null ? RegattaBoatListFragment.newInstance(regatta, editTCF) : RatingFragment.newEditDbInstance(editID)))
			.commit();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}
}
