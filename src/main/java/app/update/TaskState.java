/*
 * States an UpdateTask moves through; the shown code sets only Wait, Sucess and Fail.
 */
package app.update;

enum TaskState
{
  Wait, Excute, Sucess, Fail;
}
