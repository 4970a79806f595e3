/*
 * Lets the user edit one existing payable debt, the row of CONTAS_PAGAR whose id is the static
 * DIVIDA_ID. The constructor builds the form, then Get_Data fills it from the database, then
 * Verifica_Pagamentos locks the due date if any row for that id exists in CONTAS_PAGAS. Saving
 * checks that the total is above zero and that a due date is set, then hands the values to
 * Class_Save_Update_Contas_Pagar.Update_Divida. While the due date is still enabled, it also
 * resets the interest base date and the initial value, and it refreshes the list and history shown
 * by Interface_Contas_Pagar. The widgets are static fields, so the static loaders can reach them,
 * and each new frame replaces the previous frame's widgets. Escape in any input field, the frame's
 * close box, and a successful save all call Class_Enable_Button.Enable_Button(true, false) before
 * the frame goes away.
 */
package contas_pagar;

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import plugins.Class_Dinheiro_Document;

public class Interface_Visualizar_Divida extends JInternalFrame {
    
    /**
     * Id of the debt being edited. It must be assigned before the constructor runs, because
     * Get_Data, Verifica_Pagamentos and the save handler all bind it as a string query parameter.
     * It is static, so every open instance shares it.
     */
    protected static String DIVIDA_ID;

    /**
     * Static and recreated by each call to initComponents, so it always refers to the container of
     * the most recently built frame.
     */
    private static JDesktopPane desktop;
    
    /**
     * The order matters. initComponents must create the static widgets before Get_Data writes into
     * them. Verifica_Pagamentos runs last so that disabling the due date applies to the value just
     * loaded.
     */
    public Interface_Visualizar_Divida() {
        initComponents();
        Get_Data();
        Verifica_Pagamentos();
    }

    /**
     * Builds every widget and assigns it to the static fields, then nests them: jPanel3 holds the
     * inputs, jPanel1 holds jPanel3 plus the two buttons, desktop holds jPanel1, and the content
     * pane holds desktop.
     */
    private void initComponents() {

        desktop = new JDesktopPane();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        jLabel8 = new JLabel();
        txt_divida_motivo = new JTextField();
        jLabel9 = new JLabel();
        txt_divida_documento = new JTextField();
        jLabel10 = new JLabel();
        txt_divida_vencimento = new JDateChooser();
        jLabel12 = new JLabel();
        txt_divida_dias = new JComboBox<>();
        jLabel13 = new JLabel();
        txt_divida_total = new JTextField();
        jLabel14 = new JLabel();
        txt_divida_parcela = new JTextField();
        jLabel15 = new JLabel();
        txt_divida_juros = new JTextField();
        check_lembrete = new JCheckBox();
        btn_save_dividas = new JButton();
        btn_save_dividas1 = new JButton();
        
        // Only the activated and closing events are handled. The closing handler covers the
        // title-bar close box, which does not pass through the Escape or save paths.
        setClosable(true);
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }
            public void internalFrameClosed(InternalFrameEvent evt) {
            }
            public void internalFrameClosing(InternalFrameEvent evt) {
                formInternalFrameClosing(evt);
            }
            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }
            public void internalFrameIconified(InternalFrameEvent evt) {
            }
            public void internalFrameOpened(InternalFrameEvent evt) {
            }
        });
        
        desktop.setBackground(new Color(252, 252, 252));
        
        jPanel1.setBackground(new Color(252, 252, 252));
        jPanel1.setOpaque(false);
        
        jPanel3.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), "Detalhes da Dívida", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new Font("Verdana", 0, 12))); // NOI18N
        jPanel3.setOpaque(false);
        
        jLabel8.setFont(new Font("Verdana", 0, 13));
        jLabel8.setText("Motivo / Descrição:");

        txt_divida_motivo.setFont(new Font("Verdana", 0, 13));
        txt_divida_motivo.setOpaque(false);
        txt_divida_motivo.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_divida_motivoFocusGained(evt);
            }
        });
        txt_divida_motivo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txt_divida_motivoKeyPressed(evt);
            }
        });

        jLabel9.setFont(new Font("Verdana", 0, 13));
        jLabel9.setText("Documento:");

        txt_divida_documento.setFont(new Font("Verdana", 0, 13));
        txt_divida_documento.setOpaque(false);
        txt_divida_documento.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_divida_documentoFocusGained(evt);
            }
        });
        txt_divida_documento.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txt_divida_documentoKeyPressed(evt);
            }
        });

        jLabel10.setFont(new Font("Verdana", 0, 13));
        jLabel10.setText("Vencimento:");
        
        txt_divida_vencimento.setFont(new Font("Verdana", 0, 14));
        // Default due date of one month from today, used only when Get_Data finds no row.
        // Calendar.add clamps the day, so a day 31 becomes the last day of a shorter following
        // month.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.MONTH, +1);
        txt_divida_vencimento.setDate(cal.getTime());
        
        jLabel12.setFont(new Font("Verdana", 0, 13));
        jLabel12.setText("Tolerância:");

        txt_divida_dias.setFont(new Font("Verdana", 0, 14));
        // Every item starts with a single digit from 1 to 7. Get_Data selects an item by matching
        // that first character, and the save handler recovers the number by stripping every
        // non-digit, so "3 dias" gives 3.
        txt_divida_dias.setModel(new DefaultComboBoxModel<>(new String[] {"1 dia", "2 dias", "3 dias", "4 dias", "5 dias", "6 dias", "7 dias"}));
        txt_divida_dias.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txt_divida_diasKeyPressed(evt);
            }
        });

        jLabel13.setFont(new Font("Verdana", 0, 13));
        jLabel13.setText("Total da Dívida:");

        txt_divida_total.setFont(new Font("Verdana", 0, 13));
        txt_divida_total.setHorizontalAlignment(SwingConstants.RIGHT);
        // The "0,00" set here is lost when setDocument installs a new document on the next line.
        // The field then shows whatever Class_Dinheiro_Document makes of the "0" inserted
        // afterwards.
        txt_divida_total.setText("0,00");
        txt_divida_total.setDocument(new Class_Dinheiro_Document());
        txt_divida_total.setText("0");
        txt_divida_total.setOpaque(false);
        txt_divida_total.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_divida_totalFocusGained(evt);
            }
        });
        txt_divida_total.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txt_divida_totalKeyPressed(evt);
            }
        });

        jLabel14.setFont(new Font("Verdana", 0, 13));
        jLabel14.setText("Parcela:");

        txt_divida_parcela.setFont(new Font("Verdana", 0, 13));
        txt_divida_parcela.setHorizontalAlignment(SwingConstants.LEFT);
        txt_divida_parcela.setOpaque(false);
        txt_divida_parcela.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_divida_parcelaFocusGained(evt);
            }
        });
        txt_divida_parcela.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txt_divida_parcelaKeyPressed(evt);
            }
        });

        jLabel15.setFont(new Font("Verdana", 0, 13));
        jLabel15.setText("% de Juro:");

        txt_divida_juros.setFont(new Font("Verdana", 0, 13));
        txt_divida_juros.setHorizontalAlignment(SwingConstants.RIGHT);
        // The interest field keeps its default document here. Get_Data swaps in a
        // Class_Dinheiro_Document only when a database row is found, so with no row the field
        // still holds this plain "0,00".
        txt_divida_juros.setText("0,00");
        txt_divida_juros.setOpaque(false);
        txt_divida_juros.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_divida_jurosFocusGained(evt);
            }
        });
        txt_divida_juros.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txt_divida_jurosKeyPressed(evt);
            }
        });

        check_lembrete.setFont(new Font("Verdana", 0, 12));
        check_lembrete.setText("Exibir Lembrete");
        check_lembrete.setOpaque(false);

        // Horizontally, jPanel3 puts the description and document fields in a wide left column.
        // Interest, tolerance and installment sit side by side beneath them, and total, due date
        // and the reminder checkbox form a right-hand column, all with 5-pixel outer margins.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
            .addGap(5, 5, 5)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
            .addComponent(jLabel8)
            .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
            .addComponent(txt_divida_motivo, GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.LEADING, jPanel3Layout.createSequentialGroup()
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
            .addComponent(jLabel15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(txt_divida_juros))
            .addGap(18, 18, 18)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel12)
            .addComponent(txt_divida_dias, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(txt_divida_parcela, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel14)))
            .addComponent(jLabel9, GroupLayout.Alignment.LEADING)
            .addComponent(txt_divida_documento, GroupLayout.Alignment.LEADING))
            .addGap(17, 17, 17)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(txt_divida_total, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel13)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel10)
            .addComponent(check_lembrete))
            .addComponent(txt_divida_vencimento, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)))))
            .addGap(5, 5, 5))
        );
        // Vertically, jPanel3 has three rows of label-plus-field pairs. The reminder checkbox is
        // baseline-aligned with the description field, and the 19-pixel gaps push each field below
        // its label.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
            .addGap(14, 14, 14)
            .addComponent(jLabel8)
            .addGap(3, 3, 3)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(txt_divida_motivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(check_lembrete, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
            .addGap(19, 19, 19)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addGroup(jPanel3Layout.createSequentialGroup()
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel9)
            .addComponent(jLabel10))
            .addGap(26, 26, 26))
            .addComponent(txt_divida_documento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(txt_divida_vencimento, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addGroup(jPanel3Layout.createSequentialGroup()
            .addComponent(jLabel15)
            .addGap(26, 26, 26))
            .addGroup(GroupLayout.Alignment.LEADING, jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addGroup(GroupLayout.Alignment.LEADING, jPanel3Layout.createSequentialGroup()
            .addGap(19, 19, 19)
            .addComponent(txt_divida_dias, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
            .addComponent(jLabel12, GroupLayout.Alignment.LEADING))
            .addGroup(jPanel3Layout.createSequentialGroup()
            .addGap(19, 19, 19)
            .addComponent(txt_divida_juros, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addGroup(GroupLayout.Alignment.LEADING, jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel14)
            .addComponent(jLabel13))
            .addGroup(GroupLayout.Alignment.LEADING, jPanel3Layout.createSequentialGroup()
            .addGap(19, 19, 19)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(txt_divida_parcela, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(txt_divida_total, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))))
            .addGap(10, 10, 10))
        );

        btn_save_dividas.setFont(new Font("Verdana", 0, 12));
        // The icon is loaded from the classpath under /imagens. If it is absent, getResource
        // returns null and constructing the ImageIcon fails, so the frame cannot be built.
        btn_save_dividas.setIcon(new ImageIcon(getClass().getResource("/imagens/salvar.png"))); // NOI18N
        btn_save_dividas.setText("Salvar");
        btn_save_dividas.setBorder(null);
        btn_save_dividas.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_save_dividas.setOpaque(false);
        btn_save_dividas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_save_dividasActionPerformed(evt);
            }
        });

        btn_save_dividas1.setFont(new Font("Verdana", 0, 12));
        btn_save_dividas1.setIcon(new ImageIcon(getClass().getResource("/imagens/plano_contas_lancamentos.png"))); // NOI18N
        btn_save_dividas1.setText("Plano de Contas");
        btn_save_dividas1.setBorder(null);
        btn_save_dividas1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_save_dividas1.setOpaque(false);
        btn_save_dividas1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_save_dividas1ActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // jPanel1 stretches jPanel3 to full width and lines up the two buttons below it,
        // left-aligned, with 84 and 148 pixel widths and an unrelated-component gap between them.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
            .addGap(5, 5, 5)
            .addComponent(btn_save_dividas, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(btn_save_dividas1, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
            .addGap(0, 0, 0)
            .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(3, 3, 3)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(btn_save_dividas, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
            .addComponent(btn_save_dividas1, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
            .addGap(0, 0, 0))
        );

        GroupLayout desktopLayout = new GroupLayout(desktop);
        desktop.setLayout(desktopLayout);
        desktopLayout.setHorizontalGroup(
            desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        desktopLayout.setVerticalGroup(
            desktopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(desktopLayout.createSequentialGroup()
            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, Short.MAX_VALUE))
        );
        desktop.setLayer(jPanel1, JLayeredPane.DEFAULT_LAYER);
        
        // The content pane holds only the desktop, with zero trailing gaps, so the frame's size
        // comes from the panels' preferred sizes through pack.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addComponent(desktop)
            .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addComponent(desktop)
            .addGap(0, 0, 0))
        );
        
        pack();
    }

    /**
     * Validates, saves through Update_Divida, and on success refreshes the caller's list and
     * history, then closes. If Update_Divida returns false, nothing after it runs and the frame
     * stays open for another try.
     */
    private void btn_save_dividasActionPerformed(ActionEvent evt) {                                                 

        // Converts the Brazilian-style text to a double by dropping the thousands dots and turning
        // the decimal comma into a dot. For example, "1.234,56" becomes "1234,56", then "1234.56".
        // A zero or negative result falls through to the message at the end.
        if (Double.parseDouble(txt_divida_total.getText().replace(".", "").replace(",", ".")) > 0){

            if (txt_divida_vencimento.getDate() != null){
                // This one pattern serves three purposes: the due-date string passed to
                // Update_Divida, the date round-trip below, and the filter dates passed to
                // Lista_Contas_Pagar.
                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                String lembrete = "N";
                if (check_lembrete.isSelected()){
                    lembrete = "S";
                }
                // Interest is parsed the same way as the total, so "2,50" becomes 2.5. Tolerance
                // keeps only the digits of the selected item. The reminder flag goes in as the
                // one-letter value "S" or "N" computed above.
                if (Class_Save_Update_Contas_Pagar.Update_Divida(DIVIDA_ID, txt_divida_motivo.getText().trim(), txt_divida_documento.getText().trim(), df.format(txt_divida_vencimento.getDate()), Double.parseDouble(txt_divida_juros.getText().replace(".", "").replace(",", ".")), Integer.parseInt(String.valueOf(txt_divida_dias.getSelectedItem()).replaceAll("[^0-9]","")), txt_divida_parcela.getText().trim(), Double.parseDouble(txt_divida_total.getText().replace(".", "").replace(",", ".")), lembrete)){

                    //Sem pagamentos registrados, atualiza a data base dos juros e o valor inicial
                    if (txt_divida_vencimento.isEnabled()){
                        try (Connection conn = Class_Conexao.GetConnection();
                                PreparedStatement pstmt = conn.prepareStatement("update CONTAS_PAGAR set CONTA_PAG_DATA_JURO=?, CONTA_PAG_VALOR_INI=? where CONTA_PAG_ID=?")) {
                            // Formatting to dd.MM.yyyy and parsing back drops the time of day. A
                            // chooser value of 14:30 on some day becomes midnight of that same day
                            // before it is stored as a java.sql.Date.
                            pstmt.setDate(1, new java.sql.Date(df.parse(df.format(txt_divida_vencimento.getDate())).getTime()));
                            pstmt.setDouble(2, Double.parseDouble(txt_divida_total.getText().replace(".", "").replace(",", ".")));
                            pstmt.setString(3, DIVIDA_ID);
                            pstmt.executeUpdate();

                        } catch (SQLException | ParseException ex) {
                            // A failure here is only reported. The success message, the refresh
                            // and dispose still run, because Update_Divida has already returned
                            // true.
                            JOptionPane.showMessageDialog(null, ex.toString());
                        }
                    }

                    JOptionPane.showMessageDialog(null, "Dívida atualizada com sucesso!");

                    // The date range is passed only when both of the list screen's date choosers
                    // hold a value. If either is empty, both bounds go as null.
                    if (Interface_Contas_Pagar.txt_data_inicial.getDate() != null && Interface_Contas_Pagar.txt_data_final.getDate() != null){
                        Class_Lista_Contas_Pagar.Lista_Contas_Pagar(Interface_Contas_Pagar.txt_devedor_tipo.getText(), Interface_Contas_Pagar.txt_devedor_id.getText(), df.format(Interface_Contas_Pagar.txt_data_inicial.getDate()), df.format(Interface_Contas_Pagar.txt_data_final.getDate()));
                    }else{
                        Class_Lista_Contas_Pagar.Lista_Contas_Pagar(Interface_Contas_Pagar.txt_devedor_tipo.getText(), Interface_Contas_Pagar.txt_devedor_id.getText(), null, null);
                    }

                    // The history is reloaded with the same creditor type and id that were used to
                    // refresh the list.
                    Class_Historico_Credor.Historicos(Interface_Contas_Pagar.txt_devedor_tipo.getText(), Interface_Contas_Pagar.txt_devedor_id.getText());
                    Class_Enable_Button.Enable_Button(true, false);
                    
                    // dispose raises the closed event, not the closing event, so
                    // formInternalFrameClosing does not run here. That is why Enable_Button is
                    // called explicitly on the line above.
                    dispose();
                }

            }else{
                JOptionPane.showMessageDialog(null, "Informe a data de vencimento desta dívida!");
            }

        }else{
            JOptionPane.showMessageDialog(null, "O valor da dívida deve ser maior que zero!");
        }
    }                                                

    /**
     * Selecting all the text on focus lets a typed value replace the old one instead of appending
     * to it.
     */
    private void txt_divida_motivoFocusGained(FocusEvent evt) {                                              
        txt_divida_motivo.selectAll();
    }                                             

    private void txt_divida_documentoFocusGained(FocusEvent evt) {                                                 
        txt_divida_documento.selectAll();
    }                                                

    private void txt_divida_totalFocusGained(FocusEvent evt) {                                             
        txt_divida_total.selectAll();
    }                                            

    private void txt_divida_parcelaFocusGained(FocusEvent evt) {                                               
        txt_divida_parcela.selectAll();
    }                                              

    private void txt_divida_jurosFocusGained(FocusEvent evt) {                                             
        txt_divida_juros.selectAll();
    }                                            

    /**
     * Runs when the user closes the frame from its title bar, and re-enables the buttons the same
     * way the Escape and save paths do.
     */
    private void formInternalFrameClosing(InternalFrameEvent evt) {
        Class_Enable_Button.Enable_Button(true, false);
    }

    /**
     * Escape closes without saving. Enable_Button is called first because dispose alone does not
     * raise the closing event that formInternalFrameClosing listens for.
     */
    private void txt_divida_motivoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE){
            Class_Enable_Button.Enable_Button(true, false);
            dispose();
        }
    }

    private void txt_divida_documentoKeyPressed(KeyEvent evt) {                                                
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE){
            Class_Enable_Button.Enable_Button(true, false);
            dispose();
        }
    }                                               

    private void txt_divida_jurosKeyPressed(KeyEvent evt) {                                            
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE){
            Class_Enable_Button.Enable_Button(true, false);
            dispose();
        }
    }                                           

    private void txt_divida_diasKeyPressed(KeyEvent evt) {                                           
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE){
            Class_Enable_Button.Enable_Button(true, false);
            dispose();
        }
    }                                          

    private void txt_divida_parcelaKeyPressed(KeyEvent evt) {                                              
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE){
            Class_Enable_Button.Enable_Button(true, false);
            dispose();
        }
    }                                             

    private void txt_divida_totalKeyPressed(KeyEvent evt) {                                            
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE){
            Class_Enable_Button.Enable_Button(true, false);
            dispose();
        }
    }                                           

    /**
     * Puts the cursor in the description field every time the frame becomes active, not only on
     * first display.
     */
    private void formInternalFrameActivated(InternalFrameEvent evt) {
        txt_divida_motivo.grabFocus();
    }

    private void btn_save_dividas1ActionPerformed(ActionEvent evt) {                                                  


    }                                                 

        /**
         * Runs one query keyed by DIVIDA_ID and copies the columns into the static widgets. If no
         * row matches, every widget keeps the defaults from initComponents. Any exception, from
         * SQL or from the field updates, is shown in a dialog and the rest of the copy is skipped.
         */
        protected static void Get_Data(){
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = 
                        conn.prepareStatement("select CONTA_PAG_MOTIVO, CONTA_PAG_DOC, CONTA_PAG_VENC, CONTA_PAG_PERC_JURO, CONTA_PAG_DIAS_JURO, CONTA_PAG_PARCELA, CONTA_PAG_VALOR, CONTA_PAG_LEMBRETE from CONTAS_PAGAR where CONTA_PAG_ID=?"); ) {
            Pstmt.setString(1, DIVIDA_ID);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    txt_divida_motivo.setText(rs.getString("CONTA_PAG_MOTIVO"));
                    txt_divida_documento.setText(rs.getString("CONTA_PAG_DOC"));
                    txt_divida_vencimento.setDate(rs.getDate("CONTA_PAG_VENC"));
                    // A fresh Class_Dinheiro_Document is installed, and the value is formatted
                    // with two decimals and then stripped to digits. This makes the text
                    // independent of the locale's decimal separator: 2.5 becomes "2,50" or "2.50",
                    // and then "250" either way.
                    txt_divida_juros.setDocument(new Class_Dinheiro_Document());
                    txt_divida_juros.setText(String.format("%.02f", rs.getDouble("CONTA_PAG_PERC_JURO")).replaceAll("[^0-9]",""));
                    txt_divida_parcela.setText(rs.getString("CONTA_PAG_PARCELA"));
                    // Same digits-only conversion as the interest field. For example, a stored
                    // value of 1234.5 is inserted as "123450".
                    txt_divida_total.setDocument(new Class_Dinheiro_Document());
                    txt_divida_total.setText(String.format("%.02f", rs.getDouble("CONTA_PAG_VALOR")).replaceAll("[^0-9]",""));
                    
                    // Compares the first character of each item with the stored tolerance. A
                    // stored 3 matches "3 dias" at index 2. Only the values 1 to 7 can match, so
                    // for any other value the combo keeps its default first item.
                    for (int i=0; i<txt_divida_dias.getItemCount(); i++){
                        if (String.valueOf(txt_divida_dias.getItemAt(i)).substring(0, 1).equals(String.valueOf(rs.getString("CONTA_PAG_DIAS_JURO")))){
                            txt_divida_dias.setSelectedIndex(i);
                        }
                    }

                    txt_divida_motivo.grabFocus();
                    
                    // Only an exact "S" ticks the checkbox. Any other value leaves it unticked, as
                    // it was built.
                    if (rs.getString("CONTA_PAG_LEMBRETE").equals("S")){
                        check_lembrete.setSelected(true);
                    }
                }
            }
        }catch(Exception ex){
            JOptionPane.showMessageDialog(null, ex.toString());
        }
    }
        
    //Com pagamentos registrados, o vencimento não pode mais ser alterado
    private static void Verifica_Pagamentos(){
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = 
                        conn.prepareStatement("select CONTA_PAG_ID from CONTAS_PAGAS where CONTA_PAG_ID=?"); ) {
            Pstmt.setString(1, DIVIDA_ID);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    txt_divida_vencimento.setEnabled(false);
                }
            }
        }catch(Exception ex){
            JOptionPane.showMessageDialog(null, ex.toString());
        }
    }
    
    private static boolean PC_Automatico(Integer conta_pag_id){
        boolean info = true;
        
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = 
                        conn.prepareStatement("select PC_LANC_AUTO_CONTA_PAG from PC_LANCAMENTO_AUTOMATICO where PC_LANC_AUTO_CONTA_PAG is not null"); ) {
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    
                }
            }
        }catch(Exception ex){
            info = false;
            ex.printStackTrace();
        }
        
        return info;
    }
    
    
    
    /**
     * Generated layout widgets that only initComponents needs, so they are instance fields.
     */
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel3;
    /**
     * Protected static, so other classes in the package can reach the buttons of the most recently
     * built frame.
     */
    protected static JButton btn_save_dividas;
    protected static JButton btn_save_dividas1;
    /**
     * The input widgets are static so that the static Get_Data and Verifica_Pagamentos can fill
     * and lock them. They are overwritten each time a new frame is constructed.
     */
    private static JCheckBox check_lembrete;
    private static JComboBox txt_divida_dias;
    private static JTextField txt_divida_documento;
    private static JTextField txt_divida_juros;
    private static JTextField txt_divida_motivo;
    private static JTextField txt_divida_parcela;
    private static JTextField txt_divida_total;
    private static JDateChooser txt_divida_vencimento;

                 
}
