/*
 * Runs a speech-to-text round trip through the system recognizer. The mic button calls vListen,
 * which starts the recognizer through an activity-result launcher. The launcher's callback takes
 * the top result and passes it to vOnSpeech. vOnSpeech either ends with VOICE_QUERY_SUCCESS and
 * the trimmed text, or shows a retry dialog. This fragment listens to both the mic button and the
 * dialog's buttons, so onClick tells them apart by id.
 */
package com.torvovo.etaggo.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Voice search: the microphone button starts the system's speech recognition, and what was said
 * goes back to Home as result 1086 with "Voice_Txt", which Home searches on the Explore map.
 * Nothing heard (or no recognizer) asks whether to try again.
 */
public class VoiceFragment extends FragmentBase implements View.OnClickListener {
    /**
     * Shows the loading text while the recognizer is open and is cleared when any answer comes
     * back.
     */
    private TextView m_StatusTv;
    /**
     * Set only when a retry dialog is shown. Both dialog branches of onClick depend on it.
     */
    private GreenAlertDialog m_RetryDialog;

    /**
     * Registered as a field initializer, because registerForActivityResult must be called before
     * the fragment is created.
     */
    private final ActivityResultLauncher<Intent> speechLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                String text = null;
                // A cancelled recognizer, or one that returns no data, leaves text null, which
                // leads to the retry dialog.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    ArrayList<String> said = result.getData().getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (said != null && !said.isEmpty()) {
                        // The first entry is the recognizer's best match.
                        text = said.get(0);
                    }
                }
                vOnSpeech(text);
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice, container, false);
        m_StatusTv = view.findViewById(R.id.voice_status_tv);
        view.findViewById(R.id.voice_mic_btn).setOnClickListener(this);
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.voice_dialog_title);
            activity.setBackBtnVisibility(true);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.voice_mic_btn) {
            vListen();
        } else if (v.getId() == R.id.dialog_cus_confirm) {
            m_RetryDialog.dismiss();
            vListen();
        } else {
            m_RetryDialog.dismiss();
        }
    }

    private void vListen() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Asks for Chinese as used in Taiwan ("zh-TW").
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.TAIWAN.toLanguageTag());
        // With no recognizer installed, this takes the same retry path as silence instead of
        // failing at launch.
        if (intent.resolveActivity(mContext.getPackageManager()) == null) {
            vOnSpeech(null);
            return;
        }
        m_StatusTv.setText(R.string.voice_loading);
        speechLauncher.launch(intent);
    }

    private void vOnSpeech(String text) {
        m_StatusTv.setText("");
        // Text that is blank or only whitespace counts as nothing heard.
        if (text == null || text.trim().isEmpty()) {
            m_RetryDialog = GreenAlertDialog.newInstance(mContext, R.drawable.icon_ai_voice, R.string.voice_dialog_title,
                    R.string.voice_dialog_content, R.string.voice_dialog_cancel, R.string.voice_dialog_confirm);
            m_RetryDialog.setOnClickListener(this);
            m_RetryDialog.show();
            return;
        }
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            Intent data = new Intent();
            data.putExtra("Voice_Txt", text.trim());
            activity.backToHome(FragmentActivityBase.VOICE_QUERY_SUCCESS, data);
        }
    }
}
