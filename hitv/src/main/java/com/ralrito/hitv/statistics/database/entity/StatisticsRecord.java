/*
 * Maps one statistics event to a row of table data_statistics through the ORM annotations: an
 * integer id column plus nine text columns for the user, the app version, the client time, device
 * identifiers, the id or text, the source and the status code. Values come in through the
 * nine-argument constructor or the setters and go out through the getters.
 */
package com.ralrito.hitv.statistics.database.entity;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 统计数据表实体
 */
@Table(name = "data_statistics")
public class StatisticsRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "id_")
	public int recordId;

	/**
	 * 用户ID
	 */
	@Column(name = "user_id")
	private String userId;

	/**
	 * 版本号
	 */
	@Column(name = "versionCode")
	private String versionCode;

	/**
	 * 版本名
	 */
	@Column(name = "versionName")
	private String versionName;

	/**
	 * 客户端创建时间
	 */
	@Column(name = "client_create_time")
	private String clientCreateTime;

	/**
	 * IMEI
	 */
	@Column(name = "imei")
	private String imei;

	/**
	 * mac地址
	 */
	@Column(name = "mac")
	private String mac;

	/**
	 * id或文字
	 */
	@Column(name = "id_or_text")
	private String idOrText;

	/**
	 * 来源
	 */
	@Column(name = "source")
	private String source;

	/**
	 * 状态码
	 */
	@Column(name = "status_code")
	private String statusCode;

	public StatisticsRecord() {
	}

	/**
	 * The parameters follow the column order and names, snake case included, and map one to one
	 * onto the camelCase fields.
	 */
	public StatisticsRecord(String user_id, String versionCode, String versionName, String client_create_time, String imei, String mac, String id_or_text, String source, String status_code) {
		this.userId = user_id;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.clientCreateTime = client_create_time;
		this.imei = imei;
		this.mac = mac;
		this.idOrText = id_or_text;
		this.source = source;
		this.statusCode = status_code;
	}

	@Override
	public String toString() {
		// The label reads StatisticsObject, and each value is printed under its column name, with
		// null fields shown as null.
		return "StatisticsObject{" +
				"id_=" + recordId +
				", user_id='" + userId + '\'' +
				", versionCode='" + versionCode + '\'' +
				", versionName='" + versionName + '\'' +
				", client_create_time='" + clientCreateTime + '\'' +
				", imei='" + imei + '\'' +
				", mac='" + mac + '\'' +
				", id_or_text='" + idOrText + '\'' +
				", source='" + source + '\'' +
				", status_code='" + statusCode + '\'' +
				'}';
	}

	/**
	 * The accessors use the camelCase field names, while their parameters keep the column names.
	 */
	public String getClientCreateTime() {
		return clientCreateTime;
	}

	public void setClientCreateTime(String client_create_time) {
		this.clientCreateTime = client_create_time;
	}

	public String getIdOrText() {
		return idOrText;
	}

	public void setIdOrText(String id_or_text) {
		this.idOrText = id_or_text;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String user_id) {
		this.userId = user_id;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String status_code) {
		this.statusCode = status_code;
	}

}
