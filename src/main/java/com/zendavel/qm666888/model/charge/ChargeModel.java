/*
 * Plain holder for one entry of the opts list in Charges; it has no JSON methods of its own, and
 * Gson fills each instance when Charges.fromJson parses the whole list.
 */
package com.zendavel.qm666888.model.charge;

import com.zendavel.qm666888.model.EntityData;

public class ChargeModel extends EntityData
{
    private String optId;
    /**
     * coin and amt are kept as text, so any arithmetic must parse them and handle null or
     * non-numeric values.
     */
    private String coin;
    private String amt;
    private String disp;
    private String des;
    private String disp2;
    private String choose;
    
    public String getOptId ()
    {
        return optId;
    }
    
    public String getCoin ()
    {
        return coin;
    }
    
    public String getAmt ()
    {
        return amt;
    }
    
    public String getDisp ()
    {
        return disp;
    }
    
    public String getDes ()
    {
        return des;
    }
    
    public String getDisp2 ()
    {
        return disp2;
    }

    /**
     * choose is raw text, and this class fixes no set of values for it.
     */
    public String getChoose ()
    {
        return choose;
    }

    public void setOptId (String optId)
    {
        this.optId = optId;
    }

    public void setCoin (String coin)
    {
        this.coin = coin;
    }

    public void setAmt (String amt)
    {
        this.amt = amt;
    }

    public void setDisp (String disp)
    {
        this.disp = disp;
    }

    public void setDes (String des)
    {
        this.des = des;
    }

    public void setDisp2 (String disp2)
    {
        this.disp2 = disp2;
    }

    public void setChoose (String choose)
    {
        this.choose = choose;
    }
    
}
