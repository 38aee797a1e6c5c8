package com.zendavel.qm666888.act.chat.mssagefunc.tw;

import android.os.Bundle;
import android.util.Log;

import com.zendavel.qm666888.act.chat.mssagefunc.tw.newTw.NewCreateTwAct;

import java.util.ArrayList;

/**
 * 发布推文 with the pictures that PublishPhotoAct took or picked ("urls"), in the post editor
 * NewCreateTwAct. TemplateType is the template chosen for a post.
 */
public class CreateTwAct extends NewCreateTwAct {

    public enum TemplateType {
        TemplateTypenone, TemplateTypeLink, TemplateTypeRedp
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("fromTp", "P");
        if (getIntent().getSerializableExtra("gp") != null) {
            getIntent().putExtra("fromWhere", "S");
        }
        super.onCreate(savedInstanceState);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        if (urls != null && urls.size() > 0) {
            try {
                dealWithBmp(urls);
            } catch (Exception e) {
                Log.e("CreateTwAct", "dealWithBmp failed", e);
            }
        }
    }
}
