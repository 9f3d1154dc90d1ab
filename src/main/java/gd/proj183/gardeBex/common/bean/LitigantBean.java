package gd.proj183.gardeBex.common.bean;

/**
 * 当事人信息，作为TrafficLogic.queryLitigant的查询条件
 */
public class LitigantBean {
}
