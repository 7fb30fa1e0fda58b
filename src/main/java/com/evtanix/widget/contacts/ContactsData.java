/*
 * Plain holder for one contact record, with every field defaulting to an empty string, whose
 * toString renders the fields as a single brace-delimited, JSON-style string.
 */
package com.evtanix.widget.contacts;

public class ContactsData {
	public String custId = "";
	public String orgId = "";
	public String customMailName = "";
	public String customMailTel = "";
	public String customMailComName = "";
	public String customMailEmail = "";
	public String customMailRectime = "";
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// custId and orgId are appended bare, without surrounding quotes, while the five
		// customMail fields are each wrapped in double quotes; the field values themselves are
		// inserted exactly as stored.
		sb.append("{").append("\"custId\"").append(":").append(custId).append(",")
		.append("\"orgId\"").append(":").append(orgId).append(",")
		.append("\"customMailName\"").append(":").append("\"").append(customMailName).append("\"").append(",")
		.append("\"customMailTel\"").append(":").append("\"").append(customMailTel).append("\"").append(",")
		.append("\"customMailComName\"").append(":").append("\"").append(customMailComName).append("\"").append(",")
		.append("\"customMailEmail\"").append(":").append("\"").append(customMailEmail).append("\"").append(",")
		.append("\"customMailRectime\"").append(":").append("\"").append(customMailRectime).append("\"")
		.append("}");
		return sb.toString();
	}
}
