package com.fenriro.b55.ui.rating;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.fenriro.b55.R;
import com.fenriro.b55.ui.BaseActivity;

/**
 * Boats and their ratings: the boat lists, and the boat screen on the back stack above them
 * (its save and delete pop back to the lists).
 */
public class RatingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_container);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Only on first creation; after recreation the fragment manager restores the fragments.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, RatingListFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Opens the boat screen to create a boat.
     * @param isMine true for one of my boats, false for another boat.
     */
    public void displayNewBoat(boolean isMine) {
        displayBoat(RatingFragment.newCreateInstance(isMine));
    }

    /**
     * Opens the boat screen to edit the boat with this id.
     */
    public void displayEditBoat(int id) {
        displayBoat(RatingFragment.newEditInstance(id));
    }

    private void displayBoat(RatingFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
