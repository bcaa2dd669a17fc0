/*
 * RecyclerView adapter for Wi-Fi scan results, showing each network's SSID. It starts with no data
 * and shows nothing until swapData supplies a list; clicks are forwarded with the row position to
 * an optional OnItemClickListener, whose owner can fetch the matching ScanResult through getWifi.
 */
package com.zenlelia.neighbourhood.Adapters;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlelia.neighbourhood.Helpers.RecyclerViewAdapter;
import com.zenlelia.neighbourhood.R;

import java.util.List;

public class WifiAdapter extends RecyclerViewAdapter<WifiAdapter.WifiHolder> {

    /**
     * Null until swapData is first called.
     */
    private List<ScanResult> scanResults;

    private OnItemClickListener onItemClickListener;

    public WifiAdapter(Context context) {
        super(context);
    }

    @Override
    public WifiHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wifi, parent, false);
        return new WifiHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(WifiHolder holder, int position) {
        ScanResult result = scanResults.get(position);
        holder.wifiTextView.setText(result.SSID);
    }

    @Override
    public int getListSize() {
        // A null list before the first swapData counts as zero rows.
        return scanResults == null ? 0 : scanResults.size();
    }

    /**
     * Expects a position within the current list; before swapData, or with -1 from a click during
     * removal, the get call throws.
     */
    public ScanResult getWifi(int position) {
        return scanResults.get(position);
    }

    public void swapData(List<ScanResult> scanResults) {
        this.scanResults = scanResults;
        // The list is replaced by reference and every row is rebound; no per-item change
        // animations are produced.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public class WifiHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView wifiTextView;

        public WifiHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            wifiTextView = (TextView) itemView.findViewById(R.id.textview_wifi);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onWifiClick(view, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onWifiClick(View view, int position);
    }
}
