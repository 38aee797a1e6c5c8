package com.zendavel.qm666888.act.chat.mssagefunc.game.jl;

import com.zendavel.qm666888.act.web.WebAct;

/**
 * The 接龙 page of a message: WebAct with the "url" and "msg" extras that JlMessageView puts.
 */
public class CreateJiAct extends WebAct {
}
