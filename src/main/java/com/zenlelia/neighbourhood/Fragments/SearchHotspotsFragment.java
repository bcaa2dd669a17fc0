/*
 * Scans for nearby Wi-Fi networks and lets the user pick one to describe as a hotspot. Wi-Fi is
 * switched on if needed when the view is created. Between onResume and onPause, a receiver listens
 * for scan-results broadcasts and pushes the latest results into the adapter. Tapping a network
 * turns it into a Hotspot, open or protected, and hands it to the form screen.
 */
package com.zenlelia.neighbourhood.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlelia.neighbourhood.Activities.BaseActivity;
import com.zenlelia.neighbourhood.Activities.HotspotFormActivity;
import com.zenlelia.neighbourhood.Adapters.WifiAdapter;
import com.zenlelia.neighbourhood.Models.Hotspot;
import com.zenlelia.neighbourhood.R;

public class SearchHotspotsFragment extends Fragment implements WifiAdapter.OnItemClickListener {

    private RecyclerView wifiRecyclerView;
    private RecyclerView.LayoutManager wifiLayoutManager;
    private WifiAdapter wifiAdapter;

    private WifiManager wifiManager;
    private BroadcastReceiver wifiReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_hotspots, container, false);

        wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);

        // Scans need the radio on, so it is switched on here if it was off.
        if (!wifiManager.isWifiEnabled())
            wifiManager.setWifiEnabled(true);

        wifiRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_wifi);

        wifiLayoutManager = new LinearLayoutManager(getActivity());

        wifiAdapter = new WifiAdapter(getActivity());

        wifiAdapter.setOnItemClickListener(this);

        wifiRecyclerView.setLayoutManager(wifiLayoutManager);
        wifiRecyclerView.setAdapter(wifiAdapter);

        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reads the full current result list each time a scan completes, replacing what
                // the adapter showed.
                wifiAdapter.swapData(wifiManager.getScanResults());
            }
        };

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is registered before startScan so that the completion broadcast of this
        // scan reaches it.
        getActivity().registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        wifiManager.startScan();

        ((BaseActivity) getActivity()).showMessage("Searching Wifi Networks...", false);
    }

    @Override
    public void onWifiClick(View view, int position) {
        ScanResult scanResult = wifiAdapter.getWifi(position);

        Hotspot hotspot = new Hotspot();
        hotspot.setName(scanResult.SSID);
        // Starts as open, and the capability check below may change that; for example,
        // capabilities "[WPA2-PSK-CCMP][ESS]" contain "PSK" and give TYPE_PROTECTED, while "[ESS]"
        // stays TYPE_OPEN.
        hotspot.setType(Hotspot.TYPE_OPEN);

        // Any of these security schemes means the network needs a password
        if (scanResult.capabilities.contains("WEP") ||
                scanResult.capabilities.contains("PSK") ||
                scanResult.capabilities.contains("EAP"))
            hotspot.setType(Hotspot.TYPE_PROTECTED);

        Intent hotspotFormIntent = new Intent(getActivity(), HotspotFormActivity.class);
        hotspotFormIntent.putExtra("hotspot", hotspot);
        startActivity(hotspotFormIntent);
        // Finishing this activity removes the scan screen, so leaving the form does not return
        // here.
        getActivity().finish();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume; each resume registers the receiver again, so it
        // must be removed on every pause.
        getActivity().unregisterReceiver(wifiReceiver);
        super.onPause();
    }
}
