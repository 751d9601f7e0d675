/*
 * Creates a ticket order, asks the server to start payment for it, and reports the result to a
 * Handler. The constructor takes the event, ticket, quantity, buyer contact fields, note and pay
 * type. run() posts all of them as strings, with the token, to the ticket pay endpoint. Code 0
 * sends what 100 with the returned data, code 2103 sends what 2103, and any other code sends what
 * 111.
 */
package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

import java.util.HashMap;

public class GenerateOrderRunnable implements Runnable {
    private String event_id;
    private String ticket_id;
    private int number;
    private String name;
    private String tel;
    private String email;
    private String mark;
    private int pay_type;
    private Handler handler;
    private String token;
    public GenerateOrderRunnable(String event_id, String ticket_id, int number, String name, String tel, String email,
                                 String mark, int pay_type, String token, Handler handler){
        this.event_id = event_id;
        this.ticket_id = ticket_id;
        this.number = number;
        this.name = name;
        this.tel = tel;
        this.email = email;
        this.mark = mark;
        this.pay_type = pay_type;
        this.handler = handler;
        this.token = token;
    }

    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<>();
        map.put("event_id",event_id);
        map.put("ticket_id",ticket_id);
        // Both ints, number and pay_type, go out as decimal strings, so 3 tickets with pay type 1
        // send "3" and "1".
        map.put("number",number + "");
        map.put("name",name);
        map.put("tel",tel);
        map.put("email",email);
        map.put("mark",mark);
        map.put("pay_type",pay_type + "");
        String resultsr = HttpUtil.post(HttpConfig.TICKET_ASK_PAY,map,token);
        // When the reply is null, run() ends without sending any message.
        if (resultsr != null){
            ResultBean resultbean = JsonUtil.Json2T(resultsr, ResultBean.class);
            Message msg = Message.obtain();
            if (resultbean.getCode() == 0) {
                msg.what = 100;
                msg.obj = resultbean.getData();
            } else if (resultbean.getCode() == 2103){
                msg.what = 2103;
            } else {
                msg.what = 111;
            }
            handler.sendMessage(msg);
        }
    }
}
