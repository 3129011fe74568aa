/*
 * Exports the selected order to an HTML file and emails it, either by handing the file to an
 * external mail app (mode 2) or by sending it through the SMTP settings held in
 * AppGlobals.sequenceStore (any other mode). Results go back to the form through its sending and
 * placeholder fields, and cancelling progressDialog marks the end of the attempt so
 * EmailResultListener can read them.
 */
package telmerel.app.forms;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.PedidoSyncUtils;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.MailSender;

import java.io.File;

final class EmailSenderTask implements Runnable {
   final frm_Email owner;

   EmailSenderTask(frm_Email owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      String filePath;
      // Mode 2 writes the file to external storage so it can be passed as a file Uri; other modes
      // use the app's data directory and delete the file after sending.
      if (owner.mode == 2) {
         filePath = Environment.getExternalStorageDirectory() + "/drx/" + LayoutScale.appFolder + "/mail/" + AppGlobals.baseUrl.trim() + "_" + owner.pedidoNumero + ".html";
      } else {
         filePath = Environment.getDataDirectory().getAbsolutePath() + "/data/" + LayoutScale.packageName + "/email/" + AppGlobals.baseUrl + "_" + owner.pedidoNumero + ".html";
      }

      boolean success = PedidoSyncUtils.exportPedidoHtml(owner.pedidoId, filePath);
      // On export failure the exporter's lastError becomes the message and the dialog is cancelled
      // without any send.
      if (!success) {
         owner.placeholder = PedidoSyncUtils.lastError;
         owner.progressDialog.cancel();
      } else if (owner.mode == 2) {
         // Hand the exported file to an external mail app
         File fileObj = new File(filePath);
         // If the exported file is missing, no intent is started and the dialog is not cancelled
         // in this branch.
         if (fileObj.exists()) {
            Uri uri = Uri.fromFile(fileObj);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("vnd.android.cursor.dir/email");
            // Recipients are split on semicolons, e.g. "a@x;b@y" gives two addresses; the limit -1
            // keeps trailing empty entries.
            intent.putExtra("android.intent.extra.EMAIL", owner.toField.getTextValue().split(";", -1));
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.putExtra("android.intent.extra.SUBJECT", owner.subjectField.getTextValue());
            intent.putExtra("android.intent.extra.TEXT", owner.bodyField.getTextValue());
            owner.startActivity(Intent.createChooser(intent, "Enviar email..."));
            // sending is set once the chooser opens, so here it means the chooser was launched,
            // not that the mail left the device.
            owner.sending = true;
            owner.progressDialog.cancel();
         }
      } else {
         // Send directly through the configured SMTP server
         MailSender sender = new MailSender(AppGlobals.sequenceStore.getValue("SMTP_Usuario"), AppGlobals.sequenceStore.getValue("SMTP_Senha"));
         // SMTP_Servidor may carry a port after a colon, e.g. "host:465" gives host "host" and
         // port "465"; with no colon only the host is set.
         String[] smtpParts = AppGlobals.sequenceStore.getValue("SMTP_Servidor").split(":", -1);
         sender.setSmtpHost(smtpParts[0]);
         sender.setToAddresses(owner.toField.getTextValue().split(";", -1));
         // CC is set only when the field has text, since splitting "" yields one empty address.
         if (!owner.ccField.getTextValue().equals("")) {
            sender.setCcAddresses(owner.ccField.getTextValue().split(";", -1));
         }

         sender.setFromAddress(AppGlobals.sequenceStore.getValue("SMTP_De"));
         sender.setSubject(owner.subjectField.getTextValue());
         sender.setBody(owner.bodyField.getTextValue());
         sender.setSmtpAuth(AppGlobals.sequenceStore.getValue("SMTP_ReqAut").equals("S"));
         // The port goes to setSmtpPort for plain connections and to setSmtpSocketPort when
         // SMTP_SSL is S.
         if (!AppGlobals.sequenceStore.getValue("SMTP_SSL").equals("S")) {
            sender.setUseSsl(false);
            if (smtpParts.length > 1) {
               sender.setSmtpPort(smtpParts[1]);
            }
         } else {
            sender.setUseSsl(true);
            if (smtpParts.length > 1) {
               sender.setSmtpSocketPort(smtpParts[1]);
            }
         }

         // placeholder is cleared first so a successful send leaves no message; a failed send
         // stores sender.lastError there.
         try {
            owner.placeholder = "";
            sender.addAttachment(filePath);
            if (sender.send()) {
               owner.sending = true;
            } else {
               owner.placeholder = sender.lastError;
            }

            // The exported file is deleted whether or not the send succeeded; an exception skips
            // the deletion but still cancels the dialog.
            File attachmentFile = new File(filePath);
            attachmentFile.delete();
            owner.progressDialog.cancel();
         } catch (Exception e) {
            owner.progressDialog.cancel();
         }
      }

   }
}
