// Stand-in for the Beltato super SDK's customer-service page (that SDK and its service are not
// available here): it shows the role and server handed to it in the "data" bundle.
package com.beltato.supersdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CustomerServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getBundleExtra("data");
        TextView text = new TextView(this);
        text.setText("角色ID：" + data.getString("roleid") + "\n角色名：" + data.getString("rolename")
                + "\n服务器ID：" + data.getString("serverid") + "\n服务器名：" + data.getString("servername"));
        setContentView(text);
    }
}
