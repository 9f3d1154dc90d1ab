package gd.proj183.gardeBex.common.bean;

/**
 * 业务标准化流程的参数，StandardProceduresLogic 不读取其内容
 */
public class StandardProceduresBean {
}
