/*
 * Builds an AlertDialog in the FenriroDialogStyle theme. Each factory stores the title and message
 * in the arguments, either as strings or as resource ids. onCreateDialog picks the resource form
 * when the title-resource key is present. Button texts and listeners live in plain fields, not in
 * the arguments, so the setters must run before the dialog is created. Each dialog button wraps
 * its View listener in ButtonClickListener.
 */
package com.fenriro.b55.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fenriro.b55.R;

/**
 * Dialog with a title, a message and up to two buttons. A button calls its listener with the
 * button view, and the dialog closes after it.
 */
public class SimpleDialogFragment extends DialogFragment {

    /**
     * The string keys and the resource keys are never mixed: each factory writes exactly one pair.
     */
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private static final String ARG_TITLE_RES = "ARG_TITLE_RES";
    private static final String ARG_MESSAGE_RES = "ARG_MESSAGE_RES";

    private String mPositiveText, mNegativeText;
    private View.OnClickListener mPositiveListener, mNegativeListener;

    public static SimpleDialogFragment newInstance(String title, String message) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        SimpleDialogFragment fragment = new SimpleDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SimpleDialogFragment newInstance(int titleRes, int messageRes) {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES, titleRes);
        args.putInt(ARG_MESSAGE_RES, messageRes);
        SimpleDialogFragment fragment = new SimpleDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * To call before show.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
    }

    /**
     * To call before show.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.FenriroDialogStyle);
        // The message resource is read whenever the title resource exists, because
        // newInstance(int, int) always stores both together.
        if (args.containsKey(ARG_TITLE_RES)) {
            builder.setTitle(args.getInt(ARG_TITLE_RES));
            builder.setMessage(args.getInt(ARG_MESSAGE_RES));
        } else {
            builder.setTitle(args.getString(ARG_TITLE));
            builder.setMessage(args.getString(ARG_MESSAGE));
        }
        // A button is added only when its text was set. A null listener still gives a button that
        // closes the dialog without calling anything.
        if (mPositiveText != null) {
            builder.setPositiveButton(mPositiveText, new ButtonClickListener(mPositiveListener));
        }
        if (mNegativeText != null) {
            builder.setNegativeButton(mNegativeText, new ButtonClickListener(mNegativeListener));
        }
        return builder.create();
    }

    /**
     * Hands the click to the View listener with the clicked button.
     */
    private static class ButtonClickListener implements DialogInterface.OnClickListener {
        private final View.OnClickListener mListener;

        ButtonClickListener(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (mListener != null) {
                // which is the dialog's button constant (positive or negative), so getButton
                // returns the clicked Button view, which is handed to the listener.
                mListener.onClick(((AlertDialog) dialog).getButton(which));
            }
        }
    }
}
