/*
 * Wraps the list of ChargeModel options and converts it to and from JSON with the DataGson
 * instance; Gson builds each list element as a ChargeModel from the field's declared type.
 */
package com.zendavel.qm666888.model.charge;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

public class Charges extends EntityData
{
    private List<ChargeModel> opts;

    public void setOpts (List<ChargeModel> opts)
    {
        this.opts = opts;
    }

    public List<ChargeModel> getOpts ()
    {
        return this.opts;
    }
    
    public static Charges fromJson(String str)
    {
        return DataGson.getInstance().fromJson(str,
                    Charges.class);
    }
    public static String toJson(Charges user)
    {
        return DataGson.getInstance().toJson(user);
    }
}
