/*
 * Holds usr_no, usr_nm and usr_typ strings. getUsr_no and getUsr_nm map null to "", but getUsr_typ
 * returns the raw field, so an unset type comes back as null.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

/**
 * 注册的响应消息报文体
 */

public class RegisterRspBean extends BaseRspBean
{

    private  String usr_no;
    private  String usr_nm;
    private  String usr_typ;

    public  String getUsr_nm()
    {
        return (usr_nm == null ? "" : usr_nm);
    }

    public  String getUsr_no()
    {
        return (usr_no == null ? "" : usr_no);
    }

    public  String getUsr_typ()
    {
        return usr_typ;
    }

    public  void setUsr_nm(String usr_nm)
    {
        this.usr_nm = usr_nm;
    }

    public  void setUsr_no(String usr_no)
    {
        this.usr_no = usr_no;
    }

    public  void setUsr_typ(String usr_typ)
    {
        this.usr_typ = usr_typ;
    }

    /**
     * The fields are read directly here, so unset ones print as 'null': a fresh instance gives
     * RegisterRspBean{usr_no='null', usr_nm='null', usr_typ='null'}.
     */
    @Override
    public  String toString()
    {
        return "RegisterRspBean{" +
                "usr_no='" + usr_no + '\'' +
                ", usr_nm='" + usr_nm + '\'' +
                ", usr_typ='" + usr_typ + '\'' +
                '}';
    }
}
