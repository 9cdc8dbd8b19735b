package com.zy.gamapp.model.responseBean;

/** A task answer the mine page receives but does not read. */
public class TaskResponse {
}
