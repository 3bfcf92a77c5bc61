/*
 * Holds one jnl_no string, whose getter returns "" when the field is null.
 */
package com.newland.satrpos.starposmanager.model.responsebean;

public class ReceiveDailyPointsRspBean extends BaseRspBean
{
    private String jnl_no;

    public String getJnl_no()
    {
        return jnl_no == null?"":jnl_no;
    }

    public void setJnl_no(String jnl_no)
    {
        this.jnl_no = jnl_no;
    }
}
