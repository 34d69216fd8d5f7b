/*
 * Collects a required name and an optional description and sends them through SyncClient's
 * sendFeedback. While it works, the screen moves between an input panel, a progress indicator and
 * a success panel. onViewCreated wires every listener. The Done handler checks the name, locks the
 * form, then makes the call. Its SyncCallback posts back to the UI thread with runOnUiThread to
 * unlock the form and show either the success panel or an error toast. Both teardown hooks set the
 * shared destroyed flag, which each callback reads so that a late reply does not touch the views.
 */
package com.tormerel.recipes.ui.request;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerel.recipes.R;
import com.tormerel.recipes.sync.SyncClient;

public class RequestActivityFragment extends Fragment {
    private EditText nameEdit;
    private EditText descriptionEdit;
    private View doneButton;
    private TextView statusText;
    private View requestView;
    private View successView;
    private View progressView;
    /**
     * Set by onDestroyView and onDestroy and never reset here. sendFeedback's callbacks can arrive
     * after teardown, so each callback checks this before posting UI work.
     */
    private boolean destroyed;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_request, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Optional prefill from the hosting activity's intent. A null or empty extra leaves the
        // name field blank.
        String name = getActivity().getIntent().getStringExtra("Default_Name");
        nameEdit = view.findViewById(R.id.edtName);
        if (name != null && name.length() > 0) {
            nameEdit.setText(name);
            // The cursor moves to the end and then the whole text is selected, so the first
            // keystroke replaces the prefilled name rather than appending to it.
            nameEdit.setSelection(name.length());
            nameEdit.selectAll();
        }
        descriptionEdit = view.findViewById(R.id.edtDes);
        requestView = view.findViewById(R.id.viewRequest);
        progressView = view.findViewById(R.id.progress);
        successView = view.findViewById(R.id.llSuccess);
        statusText = view.findViewById(R.id.tv1);
        // Uses the same id as progressView, looked up again as a ProgressBar so its spinner can be
        // tinted. The null check covers a layout without that id.
        ProgressBar progressBar = view.findViewById(R.id.progress);
        if (progressBar != null) {
            progressBar.setIndeterminate(true);
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(Color.WHITE,
                            PorterDuff.Mode.MULTIPLY);
        }
        view.findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // Clears the form for another request and shows the input panel again. The success
        // callback has already re-enabled the fields and the Done button.
        view.findViewById(R.id.tvRequestAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestView.setVisibility(View.VISIBLE);
                successView.setVisibility(View.GONE);
                nameEdit.setText("");
                descriptionEdit.setText("");
            }
        });
        doneButton = view.findViewById(R.id.llDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name of only whitespace counts as empty. For example "   " trims to length 0,
                // which turns the hint red, shows a toast and sends nothing.
                if (nameEdit.getText().toString().trim().length() <= 0) {
                    nameEdit.setHintTextColor(Color.RED);
                    Toast.makeText(getContext(), R.string.valid_enter_name, Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else {
                    nameEdit.setHintTextColor(Color.GRAY);
                }
                // Disabling Done and both fields stops a second submission and any edits while the
                // request is in flight. Both callbacks undo these steps.
                doneButton.setEnabled(false);
                progressView.setVisibility(View.VISIBLE);
                nameEdit.setEnabled(false);
                descriptionEdit.setEnabled(false);
                statusText.setText(R.string.requesting);
                // The name and description are read when this call is built, untrimmed and exactly
                // as they stand at click time.
                SyncClient.getInstance()
                        .sendFeedback(new SyncClient.SyncCallback() {
                            @Override
                            public void success() {
                                // The callback may run off the main thread, so UI work is posted
                                // with runOnUiThread. The outer catch absorbs a failure when
                                // getActivity() returns null after detachment, and the inner catch
                                // covers the view updates.
                                if (destroyed) {
                                    return;
                                }
                                try {
                                    getActivity()
                                            .runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        nameEdit.setEnabled(
                                                                true);
                                                        descriptionEdit.setEnabled(
                                                                true);
                                                        statusText.setText(
                                                                R.string.request);
                                                        progressView.setVisibility(
                                                                View.INVISIBLE);
                                                        // Only success swaps the input panel for the success
                                                        // panel. On error the form stays in place and keeps
                                                        // the user's text.
                                                        requestView.setVisibility(View.GONE);
                                                        successView.setVisibility(View.VISIBLE);
                                                        doneButton.setEnabled(true);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void error() {
                                try {
                                    if (destroyed) {
                                        return;
                                    }
                                    getActivity()
                                            .runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        nameEdit.setEnabled(
                                                                true);
                                                        descriptionEdit.setEnabled(
                                                                true);
                                                        statusText.setText(
                                                                R.string.request);
                                                        progressView.setVisibility(
                                                                View.INVISIBLE);
                                                        doneButton.setEnabled(true);
                                                        Toast.makeText(getContext(),
                                                                R.string.error_request,
                                                                Toast.LENGTH_SHORT).show();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, nameEdit.getText()
                                .toString(), descriptionEdit.getText()
                                .toString());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroyView runs before onDestroy, so the flag is raised as soon as the views are
        // released, even if the fragment instance itself lives on.
        destroyed = true;
    }
}
