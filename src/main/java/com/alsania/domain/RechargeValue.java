/*
 * Describes one recharge product: its product id, money value, coin count and operator ids.
 * jsonToBean fills it from JSON. getAmount and getPrice both return money, and getCoinCount and
 * getProductId return gold and product_id. The operator field is set only through its setter.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeValue {
	private int opr_id;//标识运营商的id 0圆心 1中国移动 2中国联通 3中国电信
	private int operator;
	private int product_id;//产品的id 与支持的充值产品一一对应
	private int money;//产品的价值
	private int gold;//产品的金币数
	
	/**
	 * productid, money and gold are read as text and parsed, while opr_id uses optInt, so an
	 * absent opr_id gives 0. When parsing fails, the object is still returned with the fields set
	 * before the failure. Null input returns null.
	 */
	public static RechargeValue jsonToBean(String json) {
		RechargeValue info = null;
        if (json != null) {
            info = new RechargeValue();
            try {
                JSONObject jsonobject = new JSONObject(json);
                info.setProduct_id(Integer.parseInt(jsonobject.getString("productid")));
                info.setMoney(Double.parseDouble(jsonobject.getString("money")));
                info.setGold(Integer.parseInt(jsonobject.getString("gold")));
                info.setOpr_id(jsonobject.optInt("opr_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        
        return info;
   }
	public int getOpr_id() {
		return opr_id;
	}
	public void setOpr_id(int opr_id) {
		this.opr_id = opr_id;
	}
	public int getOperator() {
		return operator;
	}
	public void setOperator(int operator) {
		this.operator = operator;
	}
	public int getProduct_id() {
		return product_id;
	}
	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}
	public int getMoney() {
		return money;
	}
	/**
	 * The cast truncates toward zero, so a money text of "12.9" stores 12 and -1.5 stores -1.
	 */
	public void setMoney(double money) {
		this.money = (int)money;
	}
	public int getGold() {
		return gold;
	}
	public void setGold(int gold) {
		this.gold = gold;
	}
	
	

	/** The product's value, as the pay screens read it. */
	public int getAmount() {
		return money;
	}

	public int getPrice() {
		return money;
	}

	public int getCoinCount() {
		return gold;
	}

	public int getProductId() {
		return product_id;
	}
}
