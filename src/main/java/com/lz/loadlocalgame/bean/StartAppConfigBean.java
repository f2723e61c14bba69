/*
 * Read-only holder for the startup config: a status, one platform config string per ad type (aw,
 * kp, qp, cp), and ad slot ids for two platforms. It has no setters or constructor, so values
 * arrive only through reflection-based parsing such as Gson and otherwise stay null, or 0 for
 * status.
 */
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
    /**
     * Adids has no field for this id or for gdt_bn_codeid; only the aw, kp, qp and cp ids have
     * counterparts there.
     */
    private String csj_xxl_codeid;
    private String gdt_aw_codeid;
    private String gdt_kp_codeid;
    private String gdt_qp_codeid;
    private String gdt_cp_codeid;
    private String gdt_bn_codeid;

    public int getStatus() {
        return status;
    }

    public String getAw_plat_cfg() {
        return aw_plat_cfg;
    }

    public String getKp_plat_cfg() {
        return kp_plat_cfg;
    }

    public String getQp_plat_cfg() {
        return qp_plat_cfg;
    }

    public String getCp_plat_cfg() {
        return cp_plat_cfg;
    }

    public String getCsj_aw_codeid() {
        return csj_aw_codeid;
    }

    public String getCsj_kp_codeid() {
        return csj_kp_codeid;
    }

    public String getCsj_qp_codeid() {
        return csj_qp_codeid;
    }

    public String getCsj_cp_codeid() {
        return csj_cp_codeid;
    }

    public String getCsj_xxl_codeid() {
        return csj_xxl_codeid;
    }

    public String getGdt_aw_codeid() {
        return gdt_aw_codeid;
    }

    public String getGdt_kp_codeid() {
        return gdt_kp_codeid;
    }

    public String getGdt_qp_codeid() {
        return gdt_qp_codeid;
    }

    public String getGdt_cp_codeid() {
        return gdt_cp_codeid;
    }

    public String getGdt_bn_codeid() {
        return gdt_bn_codeid;
    }
}
