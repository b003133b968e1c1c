/*
 * Builds the transfer-complete list from two fixed rows, a head text and an advert view, and binds
 * them through an ArrayAdapter that reports a separate view type for each. The head text is picked
 * once from the activity's send flag. The advert view is created once, and getView hands back that
 * same object for its row on every bind.
 */
package app.lib.mvp.presenter.impl.transportcomplete;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldevel.onekey.ui.entities.trans.TransComplete;
import com.quamevo.libs.ads.AdStandIn;

import java.util.Arrays;

import app.core.common.base.R;
import app.lib.mvp.ui.impl.transportcomplete.AbstractTransportCompleteActivity;

/**
 * Fills the list: a head row that says what completed, then an advert.
 */
public class TransportCompletePresenter {

    public TransportCompletePresenter(AbstractTransportCompleteActivity view) {
        TransComplete head = new TransComplete(TransComplete.TYPE_HEAD);
        TransComplete advert = new TransComplete(TransComplete.TYPE_ITEM);
        advert.AD = AdStandIn.INSTANCE.advertView(view, "TT");
        String headText = view.getString(view.isSend()
                ? R.string.transport_complete_send_head : R.string.transport_complete_receive_head);

        ((ListView) view.findViewById(R.id.transport_complete_list)).setAdapter(
                new ArrayAdapter<TransComplete>(view, 0, Arrays.asList(head, advert)) {
                    // ListView needs every getItemViewType result to lie from 0 to this count
                    // minus one, so TYPE_HEAD and TYPE_ITEM must be 0 and 1 in some order.
                    @Override
                    public int getViewTypeCount() {
                        return 2;
                    }

                    @Override
                    public int getItemViewType(int position) {
                        return getItem(position).type;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TransComplete row = getItem(position);
                        if (row.type == TransComplete.TYPE_ITEM) {
                            return (View) row.AD;
                        }
                        // Because the two rows have separate view types, a recycled convertView at
                        // the head position is an earlier head TextView, so the cast holds.
                        TextView text = convertView != null ? (TextView) convertView : (TextView) LayoutInflater
                                .from(view).inflate(R.layout.activity_transport_complete_head, parent, false);
                        text.setText(headText);
                        return text;
                    }
                });
    }
}
