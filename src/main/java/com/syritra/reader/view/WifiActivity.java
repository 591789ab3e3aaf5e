package com.syritra.reader.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.syritra.reader.R;
import com.syritra.reader.support.WifiUploadServer;
import com.githang.statusbar.StatusBarCompat;
import com.telrenex.xlib.BaseActivity;

import java.io.IOException;

public class WifiActivity extends BaseActivity{

    private WifiUploadServer server;
    @BindView(R.id.tvSite)
    TextView tvSite;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);
        StatusBarCompat.setStatusBarColor(this,android.R.color.white,true);
        ButterKnife.bind(this);
        // startServer writes to tvSite, so it must run after ButterKnife.bind.
        startServer();
    }

    @Override
    protected void onDestroy() {
        // Stops the server before teardown. server is null only if onCreate never reached
        // startServer.
        stopServer();
        super.onDestroy();
    }


    @Override
    public String getPageName() {
        return "wifi传书";
    }

    private void startServer(){

        // local upload server listening on port 2020
        server = new WifiUploadServer(2020, this);
        try {
            server.start();

            String ip = NetworkUtils.getIPAddress(true);
            if (StringUtils.isEmpty(ip)){
                tvSite.setText("网络错误");
            }else {
                // The shown address uses the same port 2020 the server listens on. Change both
                // together.
                tvSite.setText("http://"+ip+":2020");
            }
        } catch (IOException e) {
            // If start fails, the error is printed and tvSite shows the error text.
            e.printStackTrace();
            tvSite.setText("网络错误");
        }
    }

    private void stopServer(){
        if (server != null)
            server.stop();
    }



}
