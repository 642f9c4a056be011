/*
 * Adds three String fields to NoteInfoBean, inheriting its accessors and Serializable, so an
 * instance can stand wherever a NoteInfoBean is expected.
 */
package com.braravik.bean;

public class NoteInfoDetailBean extends NoteInfoBean
{

    /**
     * These start null and change only through their setters.
     */
    private String service_result;
    private String diagnosis;
    private String suggest;

    public void setService_result(String service_result)
    {
        this.service_result = service_result;
    }

    public void setDiagnosis(String diagnosis)
    {
        this.diagnosis = diagnosis;
    }

    public void setSuggest(String suggest)
    {
        this.suggest = suggest;
    }

    public String getService_result()
    {
        return service_result;
    }

    public String getDiagnosis()
    {
        return diagnosis;
    }

    public String getSuggest()
    {
        return suggest;
    }
}
