/*
 * Holds one error record as plain int and float fields with getters and setters, plus a date-time
 * string taken as given. The synced flag starts at 0 and no method here changes it, so getIsSynced
 * returns 0 for every instance.
 */
package com.belmerix.gp920beta.models;

public class ErrorRecordEntity
{
    private int errorNumber; //錯誤代碼
    private int glucose; //血糖值
    private int customerCode; //客序碼
    private int formulaCode; //公式碼
    private int current; //電流值

    /**
     * This is the only float field; every other reading is an int.
     */
    private float thermal; //溫度

    private int is_synced; //是否同步(Hidden)
    /**
     * Kept as given text; nothing here parses or checks its format.
     */
    private String datetimeString;

    public ErrorRecordEntity(int errorNumber,
                             int glucose,
                             int customerCode,
                             int formulaCode,
                             int current,
                             float thermal,
                             String datetimeString)
    {
        this.errorNumber = errorNumber;
        this.glucose = glucose;
        this.customerCode = customerCode;
        this.formulaCode = formulaCode;
        this.current = current;
        this.thermal = thermal;
        this.datetimeString = datetimeString;

        this.is_synced = 0;
    }

    public void setErrorNumber(int errorNumber)
    {
        this.errorNumber = errorNumber;
    }

    public int getErrorNumber()
    {
        return this.errorNumber;
    }

    public void setGlucose(int glucose)
    {
        this.glucose = glucose;
    }

    public int getGlucose()
    {
        return this.glucose;
    }

    public void setCustomerCode(int customerCode)
    {
        this.customerCode = customerCode;
    }

    public int getCustomerCode()
    {
        return this.customerCode;
    }

    public void setFormulaCode(int formulaCode)
    {
        this.formulaCode = formulaCode;
    }

    public int getFormulaCode()
    {
        return this.formulaCode;
    }

    /**
     * These accessors read and write the field named current.
     */
    public void setCurrentValue(int current)
    {
        this.current = current;
    }

    public int getCurrentValue()
    {
        return this.current;
    }

    public void setThermal(float thermal)
    {
        this.thermal = thermal;
    }

    public float getThermal()
    {
        return this.thermal;
    }

    public int getIsSynced()
    {
        return this.is_synced;
    }

    public String getDatetimeString()
    {
        return this.datetimeString;
    }
}
