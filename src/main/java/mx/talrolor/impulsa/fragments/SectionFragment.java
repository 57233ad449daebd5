/*
 * Base class for every menu section. Each subclass's factory sets listener, and its onCreateView
 * inflates view and then calls config. config attaches the toggle button to the listener, which is
 * the hosting activity, and sets the title. alert shows a plain message dialog, and failure shows
 * an HTML error dialog.
 */
package mx.talrolor.impulsa.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mx.talrolor.impulsa.R;

public class SectionFragment extends Fragment {
    public interface OnSectionListener {
        void OnSectionListenerToggle();
    }

    /**
     * Set by each subclass's newInstance factory rather than from fragment arguments.
     */
    OnSectionListener listener;
    RelativeLayout view;
    ImageButton btToggle;

    /**
     * Must run after view is inflated. It looks up bt_toggle and txt_title itself and skips either
     * one when the layout lacks it; title is a string resource id.
     */
    protected void config(int title){
        btToggle=view.findViewById(R.id.bt_toggle);
        if(btToggle!=null){
            btToggle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    listener.OnSectionListenerToggle();
                }
            });
        }
        TextView t=view.findViewById(R.id.txt_title);
        if(t!=null){
            t.setText(title);
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so it closes only through its single
     * close button.
     */
    protected void alert(String title,String msg){
        new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(msg).setCancelable(false).setPositiveButton(R.string.txt_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create().show();
    }

    /**
     * Renders the message as HTML in a WebView, so a server error page shows formatted; null or
     * empty text falls back to a fixed message about no server response or no internet.
     */
    protected void failure(String html){
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Error Servidor");
        WebView wv=new WebView(getActivity());
        wv.loadData(html==null||html.isEmpty()?"El servidor no responde o no hay internet":html, "text/html", "utf-8");
        alert.setView(wv);
        alert.setNegativeButton(R.string.txt_close,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        alert.show();
    }
}
