/*
 * Holds usr_nm, nick_nm, passwd and opprfuncs strings and a list of StoeqxListItemBean entries.
 * The String getters return "" for null fields, while the list is returned as stored.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

import com.newland.satrpos.starposmanager.model.StoeqxListItemBean;

import java.util.List;

public class OperatorDetailsRspBean extends BaseRspBean
{
    private String usr_nm;
    private String nick_nm;
    private String passwd;
    private String opprfuncs;
    private List<StoeqxListItemBean> stoeqxlist;

    public String getNick_nm()
    {
        return nick_nm == null?"":nick_nm;
    }

    public String getOpprfuncs()
    {
        return opprfuncs == null?"":opprfuncs;
    }

    /**
     * getOprlist and setOprlist read and write the stoeqxlist field, so bean-style property names
     * derived from these accessors give oprlist rather than stoeqxlist. The list is null until it
     * is set.
     */
    public List<StoeqxListItemBean> getOprlist()
    {
        return stoeqxlist;
    }

    public String getPasswd()
    {
        return passwd == null?"":passwd;
    }

    public String getUsr_nm()
    {
        return usr_nm == null?"":usr_nm;
    }

    public void setNick_nm(String nick_nm)
    {
        this.nick_nm = nick_nm;
    }

    public void setOpprfuncs(String opprfuncs)
    {
        this.opprfuncs = opprfuncs;
    }

    public void setOprlist(List<StoeqxListItemBean> stoeqxlist)
    {
        this.stoeqxlist = stoeqxlist;
    }

    public void setPasswd(String passwd)
    {
        this.passwd = passwd;
    }

    public void setUsr_nm(String usr_nm)
    {
        this.usr_nm = usr_nm;
    }
}
