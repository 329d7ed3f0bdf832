/*
 * Switches the consultation room between its reply list and its evaluation list when a header
 * radio button is checked. Each branch may first start a load, then shows one list and its icon
 * and hides the other pair.
 */
package com.quarenex.perfectdoc.doctors.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.quarenex.perfectdoc.R;

class ModeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final DoctorConsultationRoomActivity activity;

    ModeCheckedListener(DoctorConsultationRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.view_doctor_consultation_room_header_rb_reply: {
                // Loads only while replyLoaded is true; ReplyListListener sets it false after any
                // successful response, so later switches back keep the rows already shown.
                if (activity.replyLoaded) {
                    activity.loadReplies();
                }

                activity.replyListView.setVisibility(View.VISIBLE);
                // The lists use GONE so the hidden one takes no space, while the icons use
                // INVISIBLE so each keeps its layout slot.
                activity.evaluationListView.setVisibility(View.GONE);
                activity.replyIcon.setVisibility(View.VISIBLE);
                activity.evaluationIcon.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.view_doctor_consultation_room_header_rb_evaluation: {
                if (activity.evaluationLoaded) {
                    activity.loadEvaluations();
                }

                activity.replyListView.setVisibility(View.GONE);
                activity.evaluationListView.setVisibility(View.VISIBLE);
                activity.replyIcon.setVisibility(View.INVISIBLE);
                activity.evaluationIcon.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }
}
