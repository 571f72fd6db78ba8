package com.zenlato.da.service;

/**
 * AiaiBaseTask 收到的应答，与 PPResultDo 同形
 */
public class ViewResult extends PPResultDo {
}
