/*
 * Collects a survey of six star ratings and a comment and posts them to the server after the user
 * confirms. The send button opens confirm, and confirming calls send. send shows a progress dialog
 * and enqueues the post through WebBrige's client. A successful response thanks the user and fades
 * out the form, while an unsuccessful response or a network failure is shown through
 * SectionFragment.failure.
 */
package mx.talrolor.impulsa.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import mx.talrolor.impulsa.R;
import mx.talrolor.impulsa.ui.ProgressDialog;
import mx.talrolor.impulsa.utils.Status;
import mx.talrolor.impulsa.utils.WebBrige;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PollFragment extends SectionFragment {

    /**
     * One bar per question, rv_poll_1 to rv_poll_6, in the same order their ratings are passed to
     * postPoll.
     */
    RatingBar[] rb=new RatingBar[6];
    ScrollView scrollView;
    Button btSend;
    EditText txtComments;

    public static PollFragment newInstance(OnSectionListener l) {
        PollFragment f = new PollFragment();
        f.listener=l;
        return f;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (RelativeLayout) inflater.inflate(R.layout.fragment_poll, container, false);

        btToggle=view.findViewById(R.id.bt_toggle);
        btSend=view.findViewById(R.id.bt_send);
        txtComments=view.findViewById(R.id.txt_comments);
        scrollView=view.findViewById(R.id.scroll_view);

        config(R.string.bt_slide_menu_5);

        rb[0]=view.findViewById(R.id.rv_poll_1);
        rb[1]=view.findViewById(R.id.rv_poll_2);
        rb[2]=view.findViewById(R.id.rv_poll_3);
        rb[3]=view.findViewById(R.id.rv_poll_4);
        rb[4]=view.findViewById(R.id.rv_poll_5);
        rb[5]=view.findViewById(R.id.rv_poll_6);

        // The send button does not post directly; it always goes through the confirmation dialog
        // first.
        btSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirm();
            }
        });

        return view;
    }

    /**
     * Only the positive button leads to send; the negative button just closes the dialog.
     */
    private void confirm(){
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("¿Estás seguro de que quieres mandar tu encuesta?");
        alert.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                send();
                dialog.dismiss();
            }
        });

        alert.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        alert.show();
    }


    private void send(){

        ProgressDialog.show(getActivity(), null);

        // Ratings are sent as Float.toString strings, so four stars becomes "4.0"; the first two
        // arguments are empty strings.
        Call<Status> call = WebBrige.getClient().postPoll("","",txtComments.getText().toString(),Float.toString(rb[0].getRating()),Float.toString(rb[1].getRating()),Float.toString(rb[2].getRating()),Float.toString(rb[3].getRating()),Float.toString(rb[4].getRating()),Float.toString(rb[5].getRating()));
        call.enqueue(new Callback<Status>() {
            // Retrofit delivers callbacks on the Android main thread, so views can be touched
            // here; the progress dialog is cleared first so it does not stay over the result
            // dialog.
            public void onResponse(@NonNull Call<Status> call, @NonNull Response<Status> response) {

                ProgressDialog.clear();

                // An error status means that the poll was not kept.
                if(!response.isSuccessful()){
                    failure(response.message());
                    return;
                }

                alert("","Gracias por contestar la encuesta");

                // Fades the scroll view to fully transparent over 250 ms, and setFillAfter keeps
                // it transparent once the animation ends.
                AlphaAnimation a=new AlphaAnimation(1.0f,0.0f);
                a.setDuration(250);
                a.setFillAfter(true);
                scrollView.startAnimation(a);
            }

            // Network or conversion errors land here; if t has no message, failure shows its
            // built-in "no response" text.
            public void onFailure(@NonNull Call<Status> call, @NonNull Throwable t) {
                failure(t.getMessage());
                ProgressDialog.clear();
            }
        });
    }
}
