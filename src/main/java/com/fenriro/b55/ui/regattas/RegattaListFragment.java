/*
 * Shows the regattas of either the phone or the watch, and fills the list from listener callbacks
 * sent by the hosting activity. Callbacks update mRegattas at any time, but they touch the adapter
 * only once it exists or the fragment is attached. onCreateView then replays mRegattas and the
 * transfer-finished state into the new views. Row positions index mRegattas directly, so the
 * adapter must hold the same items in the same order. Clicks open the details screen, while
 * deletes and save-all go through RegattaActivity, whose later callbacks refresh the list.
 */
package com.fenriro.b55.ui.regattas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.fenriro.b55.R;
import com.fenriro.b55.entities.Regatta;
import com.fenriro.b55.ui.adapter.RegattaAdapter;
import com.fenriro.b55.ui.dialogs.SimpleDialogFragment;
import com.fenriro.b55.ui.interfaces.RegattaListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment for displaying a list of {@link Regatta}s stored on the phone or on the watch.
 * <p>
 * It must be hosted by a {@link RegattaActivity}.
 */
public class RegattaListFragment extends Fragment implements RegattaListener {

    /**
     * Holds the rows to show and is kept even while no view exists, so regattas that arrive before
     * onCreateView are not lost.
     */
    private final List<Regatta> mRegattas = new ArrayList<>();

    private View mEmptyView;
    private Button mDeleteAllBtn;
    private Button mSaveAllBtn;

    private RegattaAdapter mRegattaAdapter;

    /**
     * Overwritten from the arguments in onCreateView. It picks the watch or phone dialog messages
     * and decides whether save-all and in-place adapter updates apply.
     */
    private boolean isWatchData = true;
    /**
     * Set once the activity reports the end of a transfer; onCreateView checks it so a view
     * created later still shows the empty view or the buttons.
     */
    private boolean hasReceivedAllData = false;
    private boolean isDisconnectedMode = false;

    public static RegattaListFragment newInstance() {
        return new RegattaListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regatta_list, container, false);

        // The "EXTRA_IS_WATCH" argument must be supplied by whoever creates the fragment, because
        // newInstance sets no arguments.
        isWatchData = getArguments().getBoolean("EXTRA_IS_WATCH");

        ListView listView = view.findViewById(android.R.id.list);
        mEmptyView = view.findViewById(android.R.id.empty);
        mDeleteAllBtn = view.findViewById(R.id.regatta_button_deleteall);
        mSaveAllBtn = view.findViewById(R.id.regatta_button_saveall);

        mSaveAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RegattaActivity) getActivity()).saveAllRegattas();
                // Hidden at once instead of after the save completes; updateSaveAllButtonState can
                // show it again.
                mSaveAllBtn.setVisibility(View.GONE);
            }
        });

        mDeleteAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SimpleDialogFragment deleteAllDialog =
                        SimpleDialogFragment.newInstance(getString(R.string.general_deleteall),
                                getString(isWatchData ? R.string.regatta_list_delete_all_message_watch
                                        : R.string.regatta_list_delete_all_message_phone));

                deleteAllDialog.setPositiveButton(getString(R.string.general_yes),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((RegattaActivity) getActivity()).deleteAllRegattas(isWatchData);
                                deleteAllDialog.dismiss();
                            }
                        });

                deleteAllDialog.setNegativeButton(getString(R.string.general_no),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteAllDialog.dismiss();
                            }
                        });

                deleteAllDialog.show(getActivity().getSupportFragmentManager(), null);
            }
        });

        mRegattaAdapter = new RegattaAdapter(getActivity(),
                R.layout.listitem_regatta, ((RegattaActivity) getActivity()).getPhoneRegattas(), isWatchData);
        listView.setAdapter(mRegattaAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), RegattaDetailsActivity.class);
                // Position is used as an index into mRegattas, which only holds because every path
                // that changes the adapter keeps the same order as this list.
                final Regatta regatta = mRegattas.get(position);
                intent.putExtra("EXTRA_REGATTA", regatta);
                // The details screen expects a 1-based position
                intent.putExtra("EXTRA_REGATTA_POSITION", position + 1);
                intent.putExtra("EXTRA_IS_WATCH", isWatchData);
                intent.putExtra("EXTRA_IS_DDMM", ((RegattaActivity) getActivity()).isDDMM);
                intent.putExtra("EXTRA_IS_AMPM", ((RegattaActivity) getActivity()).isAMPM);
                // Started from the activity so the REQUEST_DETAILS result is delivered to
                // RegattaActivity rather than to this fragment.
                getActivity().startActivityForResult(intent, RegattaActivity.REQUEST_DETAILS);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {
                // Long click to delete regatta
                final SimpleDialogFragment deleteDialog =
                        SimpleDialogFragment.newInstance(getString(R.string.general_delete),
                                getString(isWatchData ? R.string.regatta_details_watch_delete_message :
                                        R.string.regatta_details_phone_delete_message));
                deleteDialog.setPositiveButton(getString(R.string.general_yes),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((RegattaActivity) getActivity()).deleteRegatta(isWatchData, mRegattas.get(position));
                                deleteDialog.dismiss();
                            }
                        });
                deleteDialog.setNegativeButton(getString(R.string.general_no),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                            }
                        });
                deleteDialog.show(getActivity().getSupportFragmentManager(), null);
                // Returning true consumes the long click so no ordinary item click follows it.
                return true;
            }
        });
        // Adds the regattas received while no view existed, then applies any finished-transfer
        // state to the new buttons and empty view.
        addAllRegattasToAdapter();
        handleAllRegattasReceived();

        // setDisconnectMode may have run before the view existed, so its effect is applied here.
        if (isDisconnectedMode) {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private void addRegattaToAdapter(Regatta regatta) {
        mRegattaAdapter.addItem(regatta);
    }

    private void addAllRegattasToAdapter() {
        for (int i = 0; i < mRegattas.size(); i++) {
            addRegattaToAdapter(mRegattas.get(i));
        }
    }


    /**
     * Does nothing until the transfer has finished, so a partial list shows neither the empty view
     * nor the delete-all button.
     */
    private void handleAllRegattasReceived() {
        if (hasReceivedAllData) {
            if (mRegattas.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mDeleteAllBtn.setVisibility(View.VISIBLE);
                updateSaveAllButtonState();
            }
        }
    }

    /**
     * Shows save-all only if at least one watch regatta has no equal in the activity's phone list.
     * For example, with watch [A, B] and phone [A], A matches and B does not, so the loop stops
     * and the button becomes visible. With phone [A, B] every item matches and the button stays
     * gone. Phone lists and detached fragments are left untouched.
     */
    public void updateSaveAllButtonState() {
        final RegattaActivity regattaActivity = (RegattaActivity) getActivity();
        if (isWatchData && regattaActivity != null) {
            boolean isAllRegattaInPhone = true;
            final List<Regatta> phoneRegattas = regattaActivity.getPhoneRegattas();
            for (int i = 0; i < mRegattas.size(); i++) {
                // Stops at the first watch regatta with no equal in the phone list. An empty list
                // has nothing to save and hides the button.
                isAllRegattaInPhone = false;
                for (Regatta phoneRegatta : phoneRegattas) {
                    if (mRegattas.get(i).equals(phoneRegatta)) {
                        isAllRegattaInPhone = true;
                        break;
                    }
                }

                if (!isAllRegattaInPhone)
                    break;
            }

            mSaveAllBtn.setVisibility(isAllRegattaInPhone ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The null checks allow delete callbacks to arrive before onCreateView. Only an empty list
     * changes anything here, and nothing is restored when items remain.
     */
    private void handleEmptyScreen() {
        if (mRegattas.size() == 0) {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
            if (mDeleteAllBtn != null) {
                mDeleteAllBtn.setVisibility(View.GONE);
            }
            if (isWatchData) {
                if (mSaveAllBtn != null) {
                    mSaveAllBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    public void notifyDataSetChanged() {
        if (mRegattaAdapter != null) {
            mRegattaAdapter.notifyDataSetChanged();
        }
    }

    public void setDisconnectMode() {
        isDisconnectedMode = true;
        // Before the view is created, onCreateView shows the empty view
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRegattaAdded(Regatta regatta, int regattaNumber) {
        // Regatta number 1 starts a fresh transfer, so earlier items are dropped before adding.
        if (regattaNumber == 1) {
            mRegattas.clear();
            if (mRegattaAdapter != null) {
                mRegattaAdapter.clear();
            }
        }

        mRegattas.add(regatta);
        // When the fragment is not attached, the regatta stays only in mRegattas and onCreateView
        // adds it to the adapter later.
        if (this.isAdded())
            addRegattaToAdapter(regatta);
    }

    @Override
    public void onRegattaUpdated(Regatta regatta) {
        // Update regatta list
        for (int i = 0; i < mRegattas.size(); i++) {
            // A regatta already in the list is replaced in place
            if (mRegattas.get(i).equals(regatta)) {
                // Only the first equal entry is replaced, and a regatta with no equal in the list
                // is not added.
                mRegattas.set(i, regatta);
                break;
            }
        }

        // Then update the adapter of the watch list
        if (isWatchData && this.isAdded()) {
            mRegattaAdapter.updateItem(regatta);
        }
    }

    /**
     * Appends the regatta and re-sorts by Regatta's natural ordering. It then rebuilds the adapter
     * from scratch so its order matches mRegattas for position lookups.
     */
    @Override
    public void onRegattaSaved(Regatta regatta) {
        mRegattas.add(regatta);
        Collections.sort(mRegattas);
        if (this.isAdded()) {
            mRegattaAdapter.clear();
            addAllRegattasToAdapter();
        }
    }

    @Override
    public void onAllRegattaReceived() {
        hasReceivedAllData = true;
        if (this.isAdded()) {
            // When the fragment is not attached, onCreateView runs this check once the view
            // exists.
            handleAllRegattasReceived();
        }
    }

    @Override
    public void onRegattaDeleted(Regatta regatta) {
        for (int i = 0; i < mRegattas.size(); i++) {
            if (mRegattas.get(i).equals(regatta)) {
                // Removing at the same index in both the list and the adapter keeps them aligned;
                // only the first equal entry is removed.
                mRegattas.remove(i);
                if (mRegattaAdapter != null) {
                    mRegattaAdapter.remove(i);
                }
                break;
            }
        }
        // A deletion that empties the list switches the screen to the empty view.
        handleEmptyScreen();
    }

    @Override
    public void onAllDeleted() {
        // mRegattas is cleared even when no adapter exists yet, so a view created later starts
        // empty.
        mRegattas.clear();

        if (mRegattaAdapter != null) {
            mRegattaAdapter.clear();
        }
        handleEmptyScreen();
    }
}
