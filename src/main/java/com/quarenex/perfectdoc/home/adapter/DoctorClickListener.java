/*
 * Opens DoctorConsultationRoomActivity for the doctor of one experience row. It passes the doctor
 * id under "doctor_id" and the fixed value 1 under "from". It starts the activity through the
 * context field of the DoctorExperienceAdapter that created the listener.
 */
package com.quarenex.perfectdoc.home.adapter;

import android.content.Intent;
import android.view.View;

import com.quarenex.perfectdoc.doctors.activity.DoctorConsultationRoomActivity;
import com.quarenex.perfectdoc.home.model.ExperienceInfo;

class DoctorClickListener implements View.OnClickListener {
    final DoctorExperienceAdapter adapter;
    final ExperienceInfo doctor;

    DoctorClickListener(DoctorExperienceAdapter adapter, ExperienceInfo doctor) {
        this.adapter = adapter;
        this.doctor = doctor;
    }

    @Override
    public void onClick(View v) {
        Intent doctorConsultationIntent = new Intent(adapter.context, DoctorConsultationRoomActivity.class);
        doctorConsultationIntent.putExtra("doctor_id", doctor.getDoctorId());
        doctorConsultationIntent.putExtra("from", 1);
        adapter.context.startActivity(doctorConsultationIntent);
    }
}
