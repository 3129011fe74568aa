/*
 * Builds a caret-delimited text return file from local records and uploads it to the server
 * through WebServiceClient. exportReturn runs several passes over clients, contacts, addresses,
 * orders with their items, non-order visits and sent messages, and the private formatters each
 * turn one loaded row into one line, returning an empty string when building it throws. Most rows
 * are exported only after a findByKeys hit in the matching ext_ table. Exported rows are mostly
 * handed to RecordMark with the retry count, and that count is saved as SeqSinc after a successful
 * upload.
 */
package drx.telmerel.esp.sincronizacao;

import android.os.Environment;
import android.os.Handler;

import telmerel.app.classes.AddressTable;
import telmerel.app.classes.AddressType;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.BranchTable;
import telmerel.app.classes.BusinessBranch;
import telmerel.app.classes.Carrier;
import telmerel.app.classes.City;
import telmerel.app.classes.ClientContact;
import telmerel.app.classes.CompanyTable;
import telmerel.app.classes.ContactType;
import telmerel.app.classes.CustomerQuery;
import telmerel.app.classes.DbDialect;
import telmerel.app.classes.NonOrder;
import drx.dsale.app.classes.Pedido;
import telmerel.app.classes.OrderType;
import telmerel.app.classes.PackagingTable;
import telmerel.app.classes.PaymentFormTable;
import telmerel.app.classes.PaymentTermTable;
import telmerel.app.classes.PedidoItem;
import telmerel.app.classes.PriceListTable;
import telmerel.app.classes.RecordMark;
import telmerel.app.classes.SentMessageTable;
import telmerel.app.classes.Carrier2;
import telmerel.app.classes.StateUf;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.WebServiceClient;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ReturnExporter
{

    /**
     * Returns true when the file is written and either uploaded or left local because nothing
     * qualified; returns false on a write error or failed upload, with the reason left in
     * WebServiceClient.lastError.
     */
    public static boolean exportReturn(Handler handler)
    {
        DbDialect.sendDelayedMessage(handler, "set dir retorno");
        DbDialect.sendDelayedMessage(handler, "Enviando retorno...");
        Date now = new Date();
        // The same instant feeds the file name here and the header timestamp below; the pattern
        // gives 14 digits, so names with the same baseUrl sort in time order.
        String nowStr = (new SimpleDateFormat("yyyyMMddHHmmss")).format(now);
        String path = Environment.getExternalStorageDirectory()
                                  .getPath();
        // Name is ret.<baseUrl>.<nowStr>.txt; it is later stored as FileUltRet and reused as the
        // last segment of the upload path.
        String retFileName = (new StringBuilder("ret.")).append(AppGlobals.baseUrl).append(".").append(nowStr).append(".txt").toString();
        // The file sits in drx/<appFolder>/rettxt under external storage, and getParent below
        // yields that rettxt folder.
        String retFullPath = (new StringBuilder(String.valueOf(path))).append("/drx/").append(LayoutScale.appFolder).append("/rettxt/").append(retFileName).toString();
        File file = new File(retFullPath);
        String retParentPath = file.getParent();
        File parentDir = new File(retParentPath);
        // Deletes every file in rettxt before writing, so after this run the folder holds only the
        // new file; a path that exists but is not a directory is left alone.
        if (parentDir.exists() && parentDir.isDirectory())
        {
            File parentFiles[] = parentDir.listFiles();
            File parentFiles1[] = parentFiles;
            int i = 0;
            int parentFilesLen = parentFiles1.length;
            while (i < parentFilesLen)
            {
                File f = parentFiles1[i];
                f.delete();
                i++;
            }
        }
        // mkdirs also creates missing ancestors such as drx and the app folder.
        if (!parentDir.exists())
            parentDir.mkdirs();
        // One RecordMark receives a register call per exported row, with the formatted retryCount,
        // the source table name and the row id.
        RecordMark marcaRegistro = new RecordMark();
        Pedido pedido = new Pedido();
        // The ext_ table objects are used only through findByKeys, as filters deciding which
        // source rows are written.
        PedidoTable pedidoExt = new PedidoTable();
        PedidoItemTable itemExt = new PedidoItemTable();
        PedidoItem item = new PedidoItem();
        CustomerQuery cliente = new CustomerQuery();
        ClienteTable clienteExt = new ClienteTable();
        ClientContact contato = new ClientContact();
        ContatoTable contatoExt = new ContatoTable();
        AddressTable endereco = new AddressTable();
        EnderecoTable enderecoExt = new EnderecoTable();
        // Set by any exported row, non-order visit or message; it alone decides whether the upload
        // and SeqSinc update run.
        boolean hasData = false;
        boolean success;
        try
        {
            String line = "";
            // Opening creates or truncates the file and encodes text as ISO-8859-1; a failure to
            // open goes to the IOException handler and returns false.
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(retFullPath), "8859_1"));
            // Header layout is 0^date-time^AppGlobals.version.AppConfig.version^token, so with
            // AppConfig.version 00.42 the third field ends in .00.42.
            String header = (new StringBuilder("0^")).append((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(now)).append("^").append(AppGlobals.version).append(".").append(AppConfig.version).append("^").append(AppGlobals.token).toString();
            // Each line, header included, ends in CRLF, and a formatter's empty result is never
            // written.
            out.write((new StringBuilder(String.valueOf(header))).append("\r\n").toString());
            for (cliente.openWhereAndMoveLoad("tp_cad = 'A' or tp_cad = 'I'"); cliente.hasCurrentRow; cliente.moveNextAndLoad())
            {
                if (cliente.registrationType.getValue()
                                            .equals("I"))
                {
                    // The client's own lines need its key in ext_cliente, yet its contacts,
                    // addresses and orders below are scanned even when that lookup fails.
                    if (clienteExt.findByKeys(cliente.id.getValue()))
                    {
                        hasData = true;
                        // The mark is registered before the lines are built, so a row whose
                        // formatters both return empty is still marked.
                        marcaRegistro.register(FormatUtils.formatNumber(AppGlobals.retryCount), cliente.tableName, cliente.id.getValue());
                        // An empty string means building the line threw inside the formatter, and
                        // that line is then skipped.
                        line = formatRecord4(cliente);
                        if (!line.equals(""))
                            out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
                        line = formatRecord204(cliente);
                        if (!line.equals(""))
                            out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
                    }
                    // Contacts of this client by Id_Cli; only those found in ext_contato become
                    // records 5 and 205.
                    for (contato.openWhereAndMoveLoad((new StringBuilder("Id_Cli = '")).append(cliente.id.getValue()).append("'").toString()); contato.hasCurrentRow; contato.moveNextAndLoad())
                    {
                        if (contatoExt.findByKeys(contato.id.getValue()))
                        {
                            hasData = true;
                            marcaRegistro.register(FormatUtils.formatNumber(AppGlobals.retryCount), contato.tableName, contato.id.getValue());
                            line = formatRecord5(contato);
                            if (!line.equals(""))
                                out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
                            line = formatRecord205(contato);
                            if (!line.equals(""))
                                out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
                        }
                    }

                    // Each query object is released after its loop, before it is opened again for
                    // the next client or in a later pass.
                    contato.release();
                    for (endereco.openWhereAndMoveLoad((new StringBuilder("Id_Cli = '")).append(cliente.id.getValue()).append("'").toString()); endereco.hasCurrentRow; endereco.moveNextAndLoad())
                        if (enderecoExt.findByKeys(endereco.id.getValue()))
                        {
                            hasData = true;
                            marcaRegistro.register(FormatUtils.formatNumber(AppGlobals.retryCount), endereco.tableName, endereco.id.getValue());
                            line = formatRecord6(endereco);
                            if (!line.equals(""))
                                out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
                            line = formatRecord206(endereco);
                            if (!line.equals(""))
                                out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
                        }

                    endereco.release();
                    // An order needs shipping S and a key in ext_pedido; each written order is
                    // followed by the lines of its items.
                    for (pedido.openWhereAndMoveLoad((new StringBuilder("Id_Cli = '")).append(cliente.id.getValue()).append("'").toString()); pedido.hasCurrentRow; pedido.moveNextAndLoad())
                        if (pedido.shipping.getValue()
                                           .equals("S") && pedidoExt.findByKeys(pedido.pedidoId.getValue()))
                        {
                            hasData = true;
                            marcaRegistro.register(FormatUtils.formatNumber(AppGlobals.retryCount), pedido.tableName, pedido.pedidoId.getValue());
                            line = formatRecord2(cliente, pedido);
                            if (!line.equals(""))
                                out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
                            line = formatRecord202(pedido);
                            if (!line.equals(""))
                                out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
                            // Items of the order that are found in ext_pedite give records 3 and
                            // 203; items get no register call of their own.
                            for (item.openWhereAndMoveLoad((new StringBuilder("id_ped = '")).append(pedido.pedidoId.getValue()).append("'").toString()); item.hasCurrentRow; item.moveNextAndLoad())
                                if (itemExt.findByKeys(item.idItem.getValue()))
                                {
                                    line = formatItemRecord3(pedido, item);
                                    if (!line.equals(""))
                                        out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
                                    line = formatRecord203(item);
                                    if (!line.equals(""))
                                        out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
                                }

                            item.release();
                        }

                    pedido.release();
                }
            }

            // From here cliente serves only as a findByKeys lookup for the client of each contact,
            // address and order.
            cliente.release();
            for (contato.openWhereAndMoveLoad("tp_cad = 'A' or tp_cad = 'I'"); contato.hasCurrentRow; contato.moveNextAndLoad())
                if (cliente.findByKeys(contato.idCli.getValue()) && !cliente.registrationType.getValue()
                                                                                             .equals("I"))
                {
                    hasData = true;
                    marcaRegistro.register(FormatUtils.formatNumber(AppGlobals.retryCount), contato.tableName, contato.id.getValue());
                    line = formatRecord5(contato);
                    if (!line.equals(""))
                        out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
                    line = formatRecord205(contato);
                    if (!line.equals(""))
                        out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
                }

            contato.release();
            // Third pass: the && chain queries enderecoExt only after the client exists and is not
            // type I.
            for (endereco.openWhereAndMoveLoad("tp_cad = 'A' or tp_cad = 'I'"); endereco.hasCurrentRow; endereco.moveNextAndLoad())
                if (cliente.findByKeys(endereco.clientId.getValue()) && !cliente.registrationType.getValue()
                                                                                                 .equals("I") && enderecoExt.findByKeys(endereco.id.getValue()))
                {
                    hasData = true;
                    marcaRegistro.register(FormatUtils.formatNumber(AppGlobals.retryCount), endereco.tableName, endereco.id.getValue());
                    line = formatRecord6(endereco);
                    if (!line.equals(""))
                        out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
                    line = formatRecord206(endereco);
                    if (!line.equals(""))
                        out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
                }

            endereco.release();
            // Fourth pass scans every order and keeps it when shipping is S, its key is in
            // ext_pedido and its client exists and is not type I; the checks run left to right and
            // stop at the first false one.
            for (pedido.openAllAndLoad(); pedido.hasCurrentRow; pedido.moveNextAndLoad())
                if (pedido.shipping.getValue()
                                   .equals("S") && pedidoExt.findByKeys(pedido.pedidoId.getValue()) && cliente.findByKeys(pedido.customerId.getValue()) && !cliente.registrationType.getValue()
                                                                                                                                                                     .equals("I"))
                {
                    hasData = true;
                    marcaRegistro.register(FormatUtils.formatNumber(AppGlobals.retryCount), pedido.tableName, pedido.pedidoId.getValue());
                    line = formatRecord2(cliente, pedido);
                    if (!line.equals(""))
                        out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
                    line = formatRecord202(pedido);
                    if (!line.equals(""))
                        out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
                    for (item.openWhereAndMoveLoad((new StringBuilder("id_ped = '")).append(pedidoExt.pedidoKey.getValue()).append("'").toString()); item.hasCurrentRow; item.moveNextAndLoad())
                        if (itemExt.findByKeys(item.idItem.getValue()))
                        {
                            line = formatItemRecord3(pedido, item);
                            if (!line.equals(""))
                                out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
                            line = formatRecord203(item);
                            if (!line.equals(""))
                                out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
                        }

                    item.release();
                }

            pedido.release();
            // Every non-order row is exported as record 7 with no ext_ filter, and each one is
            // registered.
            NonOrder semPedido = new NonOrder();
            semPedido.openAllAndLoad();
            for (; semPedido.hasCurrentRow; semPedido.moveNextAndLoad())
            {
                hasData = true;
                marcaRegistro.register(FormatUtils.formatNumber(AppGlobals.retryCount), semPedido.tableName, semPedido.id.getValue());
                // Record 7 is 7^id^companyId^clientId^date-time^reasonId^note; the note loses
                // single quotes and has CR and LF turned into spaces so it cannot split the line.
                line = (new StringBuilder("7^")).append(semPedido.id.getValue()).append("^").append(semPedido.companyId.getValue()).append("^").append(semPedido.clientId.getValue()).append("^").append((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(semPedido.dateTime.getDateTime())).append("^").append(semPedido.reasonId.getValue()).append("^").append(semPedido.note.getValue()
                        .replace("'", "")
                        .replace("\r", " ")
                        .replace("\n", " ")).toString();
                out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
            }

            semPedido.release();
            // Every sent message becomes record 8 and sets hasData, but no mark is registered for
            // messages.
            SentMessageTable mensagem = new SentMessageTable();
            mensagem.openAllAndLoad();
            for (; mensagem.hasCurrentRow; mensagem.moveNextAndLoad())
            {
                hasData = true;
                // Record 8 is 8^id^empId^remDesId^date-time^message, with the message cleaned the
                // same way as the record 7 note.
                line = (new StringBuilder("8^")).append(mensagem.id.getValue()).append("^").append(mensagem.empId.getValue()).append("^").append(mensagem.remDesId.getValue()).append("^").append((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(mensagem.dateTime.getDateTime())).append("^").append(mensagem.message.getValue()
                        .replace("'", "")
                        .replace("\r", " ")
                        .replace("\n", " ")).toString();
                out.write((new StringBuilder(String.valueOf(line))).append("\r\n").toString());
            }

            mensagem.release();
            // Closing flushes the buffer, so the whole file is on disk before it is uploaded.
            out.close();
            // When nothing was exported, the file holding only the header stays in rettxt, nothing
            // is uploaded and the method still returns true.
            if (hasData)
            {
            	//Salva o nome do ultimo arquivo de retorno gerado
                AppGlobals.sequenceStore.setValue("FileUltRet", retFileName);
                // FileUltRet now names this file and is cleared only after a successful upload;
                // the early returns below leave it set.
                try
                {
                	//Envia o arquivo de retorno ao servidor
                    if (!WebServiceClient.uploadFile(retFullPath, (new StringBuilder("usuarios\\")).append(
                    				AppGlobals.licenseKey).append(
                                    "\\exp\\").append(retFileName).toString()))
                    {
                        WebServiceClient.lastError = (new StringBuilder("Erro ao enviar o retorno ")).append(retFileName).toString();
                        success = false;
                        return success;
                    }
                    // SeqSinc takes the retry count only after a successful upload, the same count
                    // passed to the register calls above.
                    AppGlobals.sequenceStore.setValue("SeqSinc", (new StringBuilder()).append(AppGlobals.retryCount).toString());
                }
                catch (Exception ex)
                {
                    // Any exception from the upload or the SeqSinc write returns false, with the
                    // exception's message as lastError.
                    success = false;
                    WebServiceClient.lastError = ex.getMessage();
                    return success;
                }
            }
            // Reached after a successful upload or when nothing was exported, and in both cases
            // FileUltRet ends empty.
            AppGlobals.sequenceStore.setValue("FileUltRet", "");
            success = true;
        }
        catch (IOException ex)
        {
            // The IO error text is put in front of the previous lastError; a null message shows as
            // the text null, since String.valueOf turns null into that word.
            success = false;
            WebServiceClient.lastError = (new StringBuilder(String.valueOf(ex.getMessage()))).append(".").append(WebServiceClient.lastError).toString();
            return success;
        }
        return success;
    }

    /**
     * Record 4 is the client itself: tag 4 and then 24 caret-separated values in fixed order, from
     * id through registrationType, so reordering changes the file layout.
     */
    private static String formatRecord4(CustomerQuery record)
    {
        String line = "";
        try
        {
            line = (new StringBuilder("4^")).append(record.id.getValue()).append("^").append(record.companyId.getValue()).append("^").append(record.description.getValue()).append("^").append(record.fantasyName.getValue()).append("^").append(record.cnpj.getValue()).append("^").append(record.stateRegistration.getValue()).append("^").append(record.phone1.getValue()).append("^").append(record.phone2.getValue()).append("^").append(record.fax.getValue()).append("^").append(record.extension1.getValue()).append("^").append(record.extension2.getValue()).append("^").append(record.faxExtension.getValue()).append("^").append(record.email.getValue()).append("^").append(record.paymentConditionId.getValue()).append("^").append(record.notes.getValue()).append("^").append(record.status.getValue()).append("^").append(record.priceListId.getValue()).append("^").append(record.paymentMethodId.getValue()).append("^").append(record.carrierId.getValue()).append("^").append(record.type.getValue()).append("^").append(record.mobile.getValue()).append("^").append(record.portfolioId.getValue()).append("^").append(record.businessLineId.getValue()).append("^").append(record.registrationType.getValue()).toString();
        }
        catch (Exception ex)
        {
        }
        return line;
    }

    /**
     * Record 5 carries 14 contact values plus a literal S placed between cellPhone and
     * registrationType.
     */
    private static String formatRecord5(ClientContact record)
    {
        String line = "";
        try
        {
            line = (new StringBuilder("5^")).append(record.id.getValue()).append("^").append(record.companyId.getValue()).append("^").append(record.code.getValue()).append("^").append(record.description.getValue()).append("^").append(record.idCli.getValue()).append("^").append(record.cpf.getValue()).append("^").append(record.birthDate.getValue()).append("^").append(record.phone.getValue()).append("^").append(record.extension.getValue()).append("^").append(record.areaCode.getValue()).append("^").append(record.email.getValue()).append("^").append(record.contactTypeId.getValue()).append("^").append(record.cellPhone.getValue()).append("^S^").append(record.registrationType.getValue()).toString();
        }
        catch (Exception ex)
        {
        }
        return line;
    }

    /**
     * Record 6 carries 14 address values plus a literal S placed between landmark and
     * registrationType.
     */
    private static String formatRecord6(AddressTable record)
    {
        String line = "";
        try
        {
            line = (new StringBuilder("6^")).append(record.id.getValue()).append("^").append(record.companyId.getValue()).append("^").append(record.clientId.getValue()).append("^").append(record.address.getValue()).append("^").append(record.number.getValue()).append("^").append(record.complement.getValue()).append("^").append(record.neighborhood.getValue()).append("^").append(record.zip.getValue()).append("^").append(record.stateId.getValue()).append("^").append(record.addressType.getValue()).append("^").append(record.phone.getValue()).append("^").append(record.cityId.getValue()).append("^").append(record.landmark.getValue()).append("^S^").append(record.registrationType.getValue()).toString();
        }
        catch (Exception ex)
        {
        }
        return line;
    }

    /**
     * Record 204 follows record 4 with readable text: company description, the Rep_Descri setting,
     * then descriptions for payment condition, price list, payment method, carrierId looked up
     * through Carrier2, portfolioId through Carrier, and business line. Each lookup builds a fresh
     * table object.
     */
    private static String formatRecord204(CustomerQuery record)
    {
        String line = "";
        try
        {
            new CompanyTable();
            line = (new StringBuilder("204^")).append(CompanyTable.getCompanyDescription(record.companyId.getValue())).append("^").append(AppGlobals.sequenceStore.getValue("Rep_Descri")).append("^").append((new PaymentTermTable()).getDescription(record.paymentConditionId.getValue())).append("^").append((new PriceListTable()).getDescription(record.priceListId.getValue())).append("^").append((new PaymentFormTable()).getDescription(record.paymentMethodId.getValue())).append("^").append((new Carrier2()).getDescription(record.carrierId.getValue())).append("^").append((new Carrier()).getDescription(record.portfolioId.getValue())).append("^").append((new BusinessBranch()).getDescription(record.businessLineId.getValue())).toString();
        }
        catch (Exception ex)
        {
        }
        return line;
    }

    /**
     * Record 205 follows record 5 with the company description, Rep_Descri, and the descriptions
     * of the contact's client and contact type.
     */
    private static String formatRecord205(ClientContact record)
    {
        String line = "";
        try
        {
            new CompanyTable();
            line = (new StringBuilder("205^")).append(CompanyTable.getCompanyDescription(record.companyId.getValue())).append("^").append(AppGlobals.sequenceStore.getValue("Rep_Descri")).append("^").append((new CustomerQuery()).getDescription(record.idCli.getValue())).append("^").append((new ContactType()).getDescription(record.contactTypeId.getValue())).toString();
        }
        catch (Exception ex)
        {
        }
        return line;
    }

    /**
     * Record 206 follows record 6 with descriptions for company, Rep_Descri, client, state,
     * address type and city.
     */
    private static String formatRecord206(AddressTable record)
    {
        String line = "";
        try
        {
            new CompanyTable();
            line = (new StringBuilder("206^")).append(CompanyTable.getCompanyDescription(record.companyId.getValue())).append("^").append(AppGlobals.sequenceStore.getValue("Rep_Descri")).append("^").append((new CustomerQuery()).getDescription(record.clientId.getValue())).append("^").append((new StateUf()).getDescription(record.stateId.getValue())).append("^").append((new AddressType()).getDescription(record.addressType.getValue())).append("^").append((new City()).getDescription(record.cityId.getValue())).toString();
        }
        catch (Exception ex)
        {
        }
        return line;
    }

    /**
     * Record 2 is the order header. It takes the cnpj from the client, not the order, writes
     * date-times as yyyy-MM-dd HH:mm:ss and the delivery date as yyyy-MM-dd, and formats amounts
     * with Double.toString, so a total of 1234.5 is written as 1234.5. Purchase order, notes and
     * invoice note lose single quotes, and the last two also lose line breaks. If any access or
     * format throws, the whole line is dropped.
     */
    private static String formatRecord2(CustomerQuery record, Pedido record2)
    {
        String line = "";
        try
        {
            line = (new StringBuilder("2^")).append(record2.number.getValue()).append("^").append(record2.companyId.getValue()).append("^").append(record2.customerId.getValue()).append("^").append(record2.paymentTermId.getValue()).append("^").append(record2.priceListId.getValue()).append("^").append(record2.purchaseOrder.getValue()
                    .replace("'", "")).append("^").append((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(record2.startDateTime.getDateTime())).append("^").append((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(record2.endDateTime.getDateTime())).append("^").append(record.cnpj.getValue()).append("^").append(record2.orderTypeId.getValue()).append("^").append(Double.toString(record2.total.getNumber()).replace(',', '.')).append("^").append((new SimpleDateFormat("yyyy-MM-dd")).format(record2.deliveryDate.getDate())).append("^").append(record2.notes.getValue()
                    .replace("'", "")
                    .replace("\r", " ")
                    .replace("\n", " ")).append("^").append(AppGlobals.token).append("^").append(record2.invoiceNote.getValue()
                    .replace("'", "")
                    .replace("\r", " ")
                    .replace("\n", " ")).append("^").append(record2.paymentMethodId.getValue()).append("^").append(record2.carrierId.getValue()).append("^").append(record2.freightType.getValue()).append("^").append(AppGlobals.companyCode).append("^").append(Double.toString(record2.freightValue.getNumber()).replace(',', '.')).append("^").append(Double.toString(record2.ipiValue.getNumber()).replace(',', '.')).append("^").append(Double.toString(record2.stValue.getNumber()).replace(',', '.')).append("^").append(Double.toString(record2.discount.getNumber()).replace(',', '.')).append("^").append(Double.toString(record2.surcharge.getNumber()).replace(',', '.')).append("^").append(AppGlobals.version).append(".").append(AppConfig.version).append("^").append(record2.branchId.getValue()).append("^").append(record2.normal.getValue()).append("^").append(record2.newCustomerName.getValue()).append("^").append(record2.linkedOrderId.getValue()).append("^").append(record2.installmentDates.getValue()).append("^").append(record2.deliveryShift.getValue()).toString();
        }
        catch (Exception ex)
        {
        }
        return line;
    }

    /**
     * Record 202 follows record 2 with descriptions for company, client, payment term, price list,
     * order type, Rep_Descri, payment method, carrier through Carrier2 and branch.
     */
    private static String formatRecord202(Pedido record)
    {
        String line = "";
        try
        {
            new CompanyTable();
            line = (new StringBuilder("202^")).append(CompanyTable.getCompanyDescription(record.companyId.getValue())).append("^").append((new CustomerQuery()).getDescription(record.customerId.getValue())).append("^").append((new PaymentTermTable()).getDescription(record.paymentTermId.getValue())).append("^").append((new PriceListTable()).getDescription(record.priceListId.getValue())).append("^").append((new OrderType()).getDescription(record.orderTypeId.getValue())).append("^").append(AppGlobals.sequenceStore.getValue("Rep_Descri")).append("^").append((new PaymentFormTable()).getDescription(record.paymentMethodId.getValue())).append("^").append((new Carrier2()).getDescription(record.carrierId.getValue())).append("^").append((new BranchTable()).getDescription(record.branchId.getValue())).toString();
        }
        catch (Exception ex)
        {
        }
        return line;
    }

    /**
     * Record 3 is one order item: order number and product id, then quantity, prices, discount,
     * surcharge, IPI and substitution amount through FormatUtils.formatNumber with commas turned
     * into dots, so 12,5 becomes 12.5. Description loses single quotes, and obs also loses CR and
     * LF.
     */
    private static String formatItemRecord3(Pedido record, PedidoItem record2)
    {
        String line = "";
        try
        {
            line = (new StringBuilder("3^")).append(record.number.getValue()).append("^").append(record2.idProduto.getValue()).append("^").append(FormatUtils.formatNumber(record2.qtde.getNumber()).replace(',', '.')).append("^").append(FormatUtils.formatNumber(record2.preco.getNumber()).replace(',', '.')).append("^").append(FormatUtils.formatNumber(record2.precoTabela.getNumber()).replace(',', '.')).append("^").append(FormatUtils.formatNumber(record2.desconto.getNumber()).replace(',', '.')).append("^").append(FormatUtils.formatNumber(record2.acrescimo.getNumber()).replace(',', '.')).append("^").append(record2.descricao.getValue()
                    .replace("'", ""))
                    .append("^")
                    .append(FormatUtils.formatNumber(
                    record2.ipi.getNumber()).replace(',', '.')).append("^").append(FormatUtils.formatNumber(record2.vlrSubstituicao.getNumber()).replace(',', '.')).append("^").append(record2.idListaPreco.getValue()).append("^").append(record2.idEmbalagem.getValue()).append("^").append(FormatUtils.formatNumber(record2.precoSugerido.getNumber()).replace(',', '.')).append("^").append(record2.precoSeq.getValue()).append("^").append(record2.obs.getValue()
                    .replace("'", "")
                    .replace("\r", " ")
                    .replace("\n", " "))
                    .toString();
        }
        catch (Exception ex)
        {
        }
        return line;
    }

    /**
     * Record 203 follows record 3 with the price list and packaging descriptions of the item.
     */
    private static String formatRecord203(PedidoItem record2)
    {
        String line = "";
        try
        {
            line = (new StringBuilder("203^")).append((new PriceListTable()).getDescription(record2.idListaPreco.getValue())).append("^").append((new PackagingTable()).getDescription(record2.idEmbalagem.getValue())).toString();
        }
        catch (Exception ex)
        {
        }
        return line;
    }
}
