/*
 * Holds a flat set of string parameters in which every field except pck has a twin whose name
 * differs only by a leading p or r. Defaults differ by group: some fields start as empty strings,
 * four start as the text "0.0", and the rest start null, so unset fields do not read alike. Every
 * field has a plain getter and setter with no validation.
 */
package com.solvador.app.net.model.bean;

public class ChangePoiParam {

    /**
     * Starts as an empty string rather than null, as do pccode, rccode, pcd and rcd.
     */
    private String pstype = "";
    public  String getPstype(){
        return pstype;
    }
    public  void setPstype(String pstype){
        this.pstype = pstype;
    }
    private String rstype = "";
    public  String getRstype(){
        return rstype;
    }
    public  void setRstype(String rstype){
        this.rstype = rstype;
    }


    private String pccode = "";
    public  String getPccode(){
        return pccode;
    }
    public  void setPccode(String pccode){
        this.pccode = pccode;
    }

    private String rccode = "";
    public  String getRccode(){
        return rccode;
    }
    public  void setRccode(String rccode){
        this.rccode = rccode;
    }

    /**
     * Defaults to the text "0.0" rather than empty, as do rlat, plot and rlot, so parsing an unset
     * value as a number yields 0.0.
     */
    private String plat = "0.0";
    public  String getPlat(){
        return plat;
    }
    public  void setPlat(String plat){
        this.plat = plat;
    }
    private String rlat = "0.0";
    public  String getRlat(){
        return rlat;
    }
    public  void setRlat(String rlat){
        this.rlat = rlat;
    }
    private String plot = "0.0";
    public  String getPlot(){
        return plot;
    }
    public  void setPlot(String plot){
        this.plot = plot;
    }

    private String rlot = "0.0";
    public  String getRlot(){
        return rlot;
    }
    public  void setRlot(String rlot){
        this.rlot = rlot;
    }

    /**
     * From here the fields have no initializer and start null, unlike those above; pcd and rcd at
     * the end go back to empty-string defaults.
     */
    private String pt;
    public  String getPt(){
        return pt;
    }
    public  void setPt(String pt){
        this.pt = pt;
    }
    private String rt;
    public  String getRt(){
        return rt;
    }
    public  void setRt(String rt){
        this.rt = rt;
    }
    private String pl;
    public  String getPl(){
        return pl;
    }
    public  void setPl(String pl){
        this.pl = pl;
    }
    private String rl;
    public  String getRl(){
        return rl;
    }
    public  void setRl(String rl){
        this.rl = rl;
    }
    private String pc;
    public  String getPc(){
        return pc;
    }
    public  void setPc(String pc){
        this.pc = pc;
    }
    private String rc;
    public  String getRc(){
        return rc;
    }
    public  void setRc(String rc){
        this.rc = rc;
    }
    private String pn;
    public  String getPn(){
        return pn;
    }
    public  void setPn(String pn){
        this.pn = pn;
    }
    private String rn;
    public  String getRn(){
        return rn;
    }
    public  void setRn(String rn){
        this.rn = rn;
    }
    private String pnE;
    public  String getPnE(){
        return pnE;
    }
    public  void setPnE(String pnE){
        this.pnE = pnE;
    }
    private String rnE;
    public  String getRnE(){
        return rnE;
    }
    public  void setRnE(String rnE){
        this.rnE = rnE;
    }
    /**
     * The only field with no r-prefixed twin.
     */
    private String pck;
    public  String getPck(){
        return pck;
    }
    public  void setPck(String pck){
        this.pck = pck;
    }

    /**
     * Empty-string default, so this and rcd stay non-null unless a setter is passed null.
     */
    private String pcd = "";
    public  String getPcd(){
        return pcd;
    }
    public  void setPcd(String pcd){
        this.pcd = pcd;
    }
    private String rcd = "";
    public  String getRcd(){
        return rcd;
    }
    public  void setRcd(String rcd){
        this.rcd = rcd;
    }
}
