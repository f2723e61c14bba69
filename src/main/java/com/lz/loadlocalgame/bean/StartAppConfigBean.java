package com.lz.loadlocalgame.bean;

/**
 * 启动配置（getAppConfig 的返回）
 */
public class StartAppConfigBean {
    private int status;
    private String aw_plat_cfg;
    private String kp_plat_cfg;
    private String qp_plat_cfg;
    private String cp_plat_cfg;
    private String csj_aw_codeid;
    private String csj_kp_codeid;
    private String csj_qp_codeid;
    private String csj_cp_codeid;
    private String csj_xxl_codeid;
    private String gdt_aw_codeid;
    private String gdt_kp_codeid;
    private String gdt_qp_codeid;
    private String gdt_cp_codeid;
    private String gdt_bn_codeid;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAw_plat_cfg() {
        return aw_plat_cfg;
    }

    public void setAw_plat_cfg(String aw_plat_cfg) {
        this.aw_plat_cfg = aw_plat_cfg;
    }

    public String getKp_plat_cfg() {
        return kp_plat_cfg;
    }

    public void setKp_plat_cfg(String kp_plat_cfg) {
        this.kp_plat_cfg = kp_plat_cfg;
    }

    public String getQp_plat_cfg() {
        return qp_plat_cfg;
    }

    public void setQp_plat_cfg(String qp_plat_cfg) {
        this.qp_plat_cfg = qp_plat_cfg;
    }

    public String getCp_plat_cfg() {
        return cp_plat_cfg;
    }

    public void setCp_plat_cfg(String cp_plat_cfg) {
        this.cp_plat_cfg = cp_plat_cfg;
    }

    public String getCsj_aw_codeid() {
        return csj_aw_codeid;
    }

    public void setCsj_aw_codeid(String csj_aw_codeid) {
        this.csj_aw_codeid = csj_aw_codeid;
    }

    public String getCsj_kp_codeid() {
        return csj_kp_codeid;
    }

    public void setCsj_kp_codeid(String csj_kp_codeid) {
        this.csj_kp_codeid = csj_kp_codeid;
    }

    public String getCsj_qp_codeid() {
        return csj_qp_codeid;
    }

    public void setCsj_qp_codeid(String csj_qp_codeid) {
        this.csj_qp_codeid = csj_qp_codeid;
    }

    public String getCsj_cp_codeid() {
        return csj_cp_codeid;
    }

    public void setCsj_cp_codeid(String csj_cp_codeid) {
        this.csj_cp_codeid = csj_cp_codeid;
    }

    public String getCsj_xxl_codeid() {
        return csj_xxl_codeid;
    }

    public void setCsj_xxl_codeid(String csj_xxl_codeid) {
        this.csj_xxl_codeid = csj_xxl_codeid;
    }

    public String getGdt_aw_codeid() {
        return gdt_aw_codeid;
    }

    public void setGdt_aw_codeid(String gdt_aw_codeid) {
        this.gdt_aw_codeid = gdt_aw_codeid;
    }

    public String getGdt_kp_codeid() {
        return gdt_kp_codeid;
    }

    public void setGdt_kp_codeid(String gdt_kp_codeid) {
        this.gdt_kp_codeid = gdt_kp_codeid;
    }

    public String getGdt_qp_codeid() {
        return gdt_qp_codeid;
    }

    public void setGdt_qp_codeid(String gdt_qp_codeid) {
        this.gdt_qp_codeid = gdt_qp_codeid;
    }

    public String getGdt_cp_codeid() {
        return gdt_cp_codeid;
    }

    public void setGdt_cp_codeid(String gdt_cp_codeid) {
        this.gdt_cp_codeid = gdt_cp_codeid;
    }

    public String getGdt_bn_codeid() {
        return gdt_bn_codeid;
    }

    public void setGdt_bn_codeid(String gdt_bn_codeid) {
        this.gdt_bn_codeid = gdt_bn_codeid;
    }
}
