/*
 * Message kinds sent to Unity; the trailing comments record the ordinal of every fifth constant,
 * so inserting or reordering constants shifts them.
 */
package com.obsalia.jinjidemowang;

public enum PluginMethod {
	InitKLSDK,		// 0
	Login,
	GetServerList,
	InitServer,
	InitAD,		// 4
	Purchase,
	GetOpenUDID,
	SetUnityMsgHandler,
	WriteGameMail,
	WriteEmail,		// 9
	SendSmsMessage,
	Ret_Bind_SNS,
	Ret_UnBind_SNS,
	Ret_Send_SNS,
	GetNetworkInfo,		// 14
	SetScreenBrightness,
	EnterCenter,
	ShowFloatButton,
	ExitSDK,
	CheckVersion,
	Logout,
	TOTAL,


}
