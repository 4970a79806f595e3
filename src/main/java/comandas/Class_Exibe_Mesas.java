/*
 * Builds a screen-wide grid of table cells from PEDIDOS_BISTRO_MESAS and shows each table as a
 * label whose icon marks it as free, occupied or reserved. Users select and open tables by mouse,
 * keyboard or search. The constructor sizes the grid, with columns from the screen width and rows
 * from NumRows, creates the cell panels and then calls Mesas to fill them. Status decides each
 * table's state and RepaintLabels reuses it; selection, Enter and double-click lead to Open, which
 * picks the dialog to show. All grid state is static, so the static methods act on the most
 * recently built instance and need the constructor to have run.
 */
package comandas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Comandas;

public class Class_Exibe_Mesas extends JPanel
{      
        private static final int ROW_SIZE = 80,COL_SIZE = 85; //TAMANHO DA LINHA E DA COLUNA
        
        /**
         * Both stay 0 until the first instance is constructed.
         */
        protected static int GRID_COLS = 0, GRID_ROWS = 0; //LINHAS E COLUNAS
        
        private static final int GAP = 1;                                                     //ESPACO ENTRE OS PAINEIS
        
        private static         Toolkit tk = null;                                             //KIT DE FERRAMENTAS
        private static         Dimension d = null;                                            //DIMENSAO DO RESOLUTION
        private static         GridLayout gridlayout = null;                                  //TIPO DE LAYOUT
        /**
         * Holds one cell per grid position in row-major order; the mouse handlers and Search all
         * work on its children.
         */
        private static         JPanel backingPanel = null;                                    //PANEL QUE NINHA OS OUTROS PANELS
        /**
         * Indexed as [row][column]; Mesas fills cells in row-major order, so cells after the last
         * table stay empty.
         */
        private static         JPanel [ ] [ ] panelGrid = null;                               // PAINEL COM DUAS POSICOES
        /**
         * One label per table in query order; each label's name is the table description that
         * Open, Search and RepaintLabels look up. A highlight is shown by resetting every entry to
         * white and then painting one black.
         */
        protected static       JLabel [ ] labels;                                            //ARRAY DE LABELS
        
        public Class_Exibe_Mesas()
        {
           tk = Toolkit.getDefaultToolkit();
           d = tk.getScreenSize();     
           
           int dimensionHeight = ( int) Math.ceil(NumRows( ) * 80);
           
           // Columns cover the whole screen width at 85 pixels each, rounded up: a 1366-pixel
           // screen gives 1366 / 85.0 ≈ 16.07, so 17 columns.
           double width = d.width  / 85.0;
           GRID_COLS = (int) Math.ceil( width );
           GRID_ROWS = NumRows( ); //LINHAS 
           
           panelGrid = new JPanel[GRID_ROWS][GRID_COLS];//PANEL GRID
           
           // GridLayout gives every cell the same size, with GAP pixels between cells.
           gridlayout = new GridLayout( GRID_ROWS, GRID_COLS, GAP, GAP );             //NEW GRIDLAYOUT
           backingPanel = new JPanel( gridlayout );                      //BACKING NEW PANEL
           backingPanel.setSize( d.width, dimensionHeight );                   //BACKING PANEL DIMENSAO
           backingPanel.setLocation( 2, 2 );                                      //BACKING PANEL LOCAL
           backingPanel.setOpaque( true );                                        //BACKING PANEL OPACA
          
           for( int row = 0; row < GRID_ROWS; row++ )
           {
               for( int col = 0; col < GRID_COLS; col++ ) 
               {
                  //criação de paineis internos
                  panelGrid[ row ][ col ] = new JPanel( new GridBagLayout( ) );
                  // Each cell uses GridBagLayout, which centers its single label, and is
                  // transparent so the backing panel's light background shows through.
                  backingPanel.add( panelGrid [ row ][ col ] );
                  panelGrid[ row ][ col ].setOpaque( false );
               }
           }
          
          backingPanel.setBackground(new Color(252,252,252));
          backingPanel.setBorder( BorderFactory.createEmptyBorder( GAP, GAP, GAP, GAP ) );
          add( backingPanel, JLayeredPane.DEFAULT_LAYER );
        
          // One adapter handles presses for selection and double-click opening, while OptionIcon
          // handles right-clicks. A right click therefore both selects the table here and opens
          // the popup there.
          MyMouseAdapter myMouseAdapter = new MyMouseAdapter( );
 
          // On the tables panel itself, so the click points are the ones its getComponentAt reads
          // (this panel's FlowLayout does not keep it at 2,2)
          backingPanel.addMouseListener( myMouseAdapter );
          backingPanel.addMouseListener( new OptionIcon( ) );
          backingPanel.addMouseMotionListener( myMouseAdapter );
          
          // Mesas must run after panelGrid is built, because it adds labels straight into its
          // cells.
          Mesas( );
        }
        
        //CALCULA QUANTAS LINHAS
        private static Integer NumRows( )
        {   
                // If no configuration row exists for this station, this stays 0 and is raised to 1
                // below. If a query throws, it is returned as it stands after the error is
                // reported.
                Integer info = 0;
            
                try {
                    int count = 0;
            
                    // First query: the total number of tables.
                    try ( Connection conn = Class_Conexao.GetConnection() ) {
                        try ( PreparedStatement Pstmt = conn.prepareStatement("select count(*) from PEDIDOS_BISTRO_MESAS") ) { 
                          try ( ResultSet rs = Pstmt.executeQuery() ) {
                              if(rs.next())
                              {
                                 count = rs.getInt( 1 );
                              }
                          }
                        }
                    }
                  
                    try ( Connection conn = Class_Conexao.GetConnection() ) {    

                         // Second query: tables per row for this station, looked up by SYSTEM_ID
                         // as text.
                         try ( PreparedStatement Pstmt = conn.prepareStatement("select CONFIG_COMANDA_MESAS_LINHA from CONFIGURACOES where CONFIG_MAC=?") ) {
                      
                            Pstmt.setString( 1, String.valueOf( Class_Variaveis_Comandas.SYSTEM_ID ) );

                            try ( ResultSet rs = Pstmt.executeQuery() ) {
                      
                                  if(rs.next())
                                  {
                                      // count / perRow is integer division, so adding 0.5 and
                                      // taking the ceiling gives that quotient plus one. For
                                      // example, 23 tables at 10 per row give 2 + 0.5 → 3 rows,
                                      // and 20 tables at 10 per row also give 3.
                                      info = (int) Math.ceil( (count / rs.getInt( 1 )) + 0.5);
                                   }
                            }
                        }
                    }
                  
                    if( info == 0 )
                    {
                            info = 1;
                    }
                    
                } 
                catch( Exception e)
                {
                    // Any failure is printed, logged under COMANDAS and shown to the user, and the
                    // method still returns.
                    e.printStackTrace();
                    Class_Save_Erros.Save_Erros( "COMANDAS", "CLASS_EXIBE_MESAS", e.toString( ) );  
                IbrOptionpane.Show( null, e.toString( ) );
                }
              
                return info;
        }
        
        /**
         * Creates one label per table and places the labels into panelGrid row by row, using each
         * table's state to choose its icon.
         */
        private static void Mesas( )
        {
                try {
                    
                    try( Connection conn = Class_Conexao.GetConnection() ) {
                    
                        try( PreparedStatement Pstmt = conn.prepareStatement("SELECT COUNT(*) FROM PEDIDOS_BISTRO_MESAS") )
                        {
                            try( ResultSet rs = Pstmt.executeQuery( ) )
                            {
                                if( rs.next( ) )
                                {
                                    // The array is sized from this separate count, so the listing
                                    // below must not return more rows than it.
                                    labels = new JLabel[ rs.getInt( 1 ) ];
                                }
                            }
                        }
                    }
                    
                    try( Connection conn2 = Class_Conexao.GetConnection() ) {  
                        
                        // This result set stays open while Status runs more statements on the same
                        // connection, including an UPDATE. HOLD_CURSORS_OVER_COMMIT keeps this
                        // cursor usable if that update commits.
                        try( PreparedStatement Pstmt = conn2.prepareStatement("select PED_BIST_MESA_DESCR from PEDIDOS_BISTRO_MESAS", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT) ){
                            
                                try( ResultSet rs = Pstmt.executeQuery( ) )
                                {
                                    // x indexes labels, X is the grid row and Y the grid column.
                                    Integer x = 0;
                                     
                                    int X = 0,Y = 0;

                                    while( rs.next( ) )
                                    {
                                        // Returns 0 free, 1 occupied or 2 reserved, and may clear
                                        // an occupied table's reservation as a side effect.
                                        Integer info = Status( conn2, rs.getString(1) );
                                        
                                        ImageIcon icon = null;
                                        if( ( null != info) )
                                        {
                                            switch (info) 
                                            {
                                                case 0:
                                                    icon = new ImageIcon( Class_Exibe_Mesas.class.getResource("/imagens/mesa_livre.png") );
                                                    break;
                                                case 1:
                                                    icon = new ImageIcon( Class_Exibe_Mesas.class.getResource("/imagens/mesa_ocupada.png") );
                                                    break;
                                                case 2:
                                                    icon = new ImageIcon( Class_Exibe_Mesas.class.getResource("/imagens/mesa_reservada.png") );
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    
                                        // The description is both the visible text and the
                                        // component name; the name is the key later passed to Open
                                        // and matched by Search.
                                        labels[x] = new JLabel(rs.getString(1));
                                        labels[x].setIcon(icon);
                                        labels[x].setHorizontalTextPosition(JLabel.CENTER);   
                                        labels[x].setName(rs.getString(1)); 
                                        labels[x].setFont( new Font("Verdana", Font.PLAIN, 24) );
                                        labels[x].setForeground( Color.WHITE );
                                        labels[x].setBackground( Color.white );
                                        // The opaque white background is what selection turns
                                        // black and what every clearing step resets.
                                        labels[x].setOpaque( true );
                                        // Keys reach a label only while it has focus, which
                                        // selection gives it through grabFocus.
                                        labels[x].addKeyListener(new KeyAdapter() {
                                          @Override
                                          public void keyPressed(KeyEvent evt) 
                                          {
                                              LabelKeyPressed(evt);
                                          }
                                        });
                                        
                                        // The post-increment places the label at column Y and then
                                        // moves one column to the right.
                                        panelGrid[X][Y++].add( labels[x] );//NO ESPECÍFICO
                                        
                                        // Rows wrap at NUMERO_MESAS_HORIZONTALMENTE rather than
                                        // GRID_COLS, so that value must not exceed GRID_COLS and
                                        // GRID_ROWS must cover the rows it produces. For example,
                                        // with 5 per row the sixth table goes to panelGrid[1][0].
                                        if( Y == Interface_Comandas.NUMERO_MESAS_HORIZONTALMENTE )
                                        {
                                            ++X;//nas linhas;
                                            Y=0;//colunas;
                                        }

                                        x ++;
                                    }
                                }
                        }
                    }
                } catch( SQLException e ){
                    e.printStackTrace( );
                    Class_Save_Erros.Save_Erros( "COMANDAS", "CLASS_EXIBE_MESAS", e.toString( ) ); 
                    IbrOptionpane.Show( null, e.toString( ) );
                }
        }
        
        /**
         * Right-click handler: selects the table under the pointer and opens its options popup.
         */
        private static class OptionIcon extends MouseAdapter
        {
          @Override
          public void mouseClicked(MouseEvent me) 
          {
              // BUTTON3_MASK in the old-style modifiers marks the right mouse button.
              if( ( me.getModifiers( ) & InputEvent.BUTTON3_MASK ) != 0 )
              {
                    // The point is in backingPanel coordinates because the listener sits on
                    // backingPanel. Over a gap or the border, getComponentAt returns backingPanel
                    // itself, whose first child is a cell panel, so the JLabel test below fails
                    // and nothing happens.
                    JPanel clickedPanel = ( JPanel ) backingPanel.getComponentAt( me.getPoint( ) );

                    Component []	components = clickedPanel.getComponents( );

                    if( components.length == 0 ) {

                       return;			// if there is no component then just return
                    }
                    else
                    {
                      if( components[0] instanceof JLabel ) 
                      { 
                       
                        // Clears every highlight first so that only one table shows as selected.
                        for( JLabel Label : labels)
                        {
                            Label.setBackground(Color.WHITE);
                        }

                        JLabel label = ( JLabel )components[0];
                        label.setBackground(new Color(0,0,0));

                        // Focus lets this label's key listener receive Enter and Escape.
                        label.grabFocus();
                        
                        Class_Opcoes_Mesa opcoes = new Class_Opcoes_Mesa( );
                        // The popup is anchored at the click point inside backingPanel.
                        opcoes.PopUP( components[0] , backingPanel , me.getX( ), me.getY( ) );
                      }
                    }

              }
          }
        }

        /**
         * Result codes are 0 free, 1 occupied and 2 reserved. It uses the caller's connection and
         * leaves it open.
         */
        protected static Integer Status( Connection conn, String mesa )
        {
            Integer info = 0;
            
            try {
            
                try( PreparedStatement Pstmt = conn.prepareStatement("select PED_BIST_MESA_RESERVADA from PEDIDOS_BISTRO_MESAS where PED_BIST_MESA_DESCR=?") ) {
                     
                    Pstmt.setString( 1, mesa );

                    try( ResultSet rs = Pstmt.executeQuery( ) )
                    {
                        if( rs.next( ) )
                        {
                            // Only the exact value S counts as reserved.
                            if( rs.getString(1).equals("S") )
                            {
                                info = 2;//reservada;
                            }                  
                        }
                    }
                }
            
                // A table is occupied when any order row has the voucher "#" plus its description,
                // so table 12 matches #12. This check runs second, so occupied overrides reserved.
                try( PreparedStatement Pstmt = conn.prepareStatement("select PED_BIST_VOUCHER from PEDIDOS_BISTRO where PED_BIST_VOUCHER=?") ) {
                           
                    Pstmt.setString( 1, "#" + mesa );

                    try( ResultSet rs = Pstmt.executeQuery( ) )
                    {
                        if( rs.next( ) )
                        {
                            info = 1;//ocupada;
                        }
                    }
                }
            
                //mesa ocupada deixa de estar reservada
                if( info == 1)
                {
                
                    // Writes to the database: an occupied table gets flag N and an empty
                    // reservation name, so simply displaying an occupied table clears its
                    // reservation.
                    try( PreparedStatement Pstmt = conn.prepareStatement("update PEDIDOS_BISTRO_MESAS set PED_BIST_MESA_RESERVADA=?, PED_BIST_MESA_NAME_RESERVA=? where PED_BIST_MESA_DESCR=?") ) {
         
                        Pstmt.setString(1, "N");
                        Pstmt.setString(2, "" );
                        Pstmt.setString(3, mesa );

                        Pstmt.executeUpdate( );
                    }
                }
                
            } catch( SQLException e ) {
                
                // On a database error, the value decided so far is returned, for example 2 if the
                // reservation check succeeded before the order query failed.
                e.printStackTrace( );
                Class_Save_Erros.Save_Erros( "COMANDAS", "CLASS_EXIBE_MESAS", e.toString( ) );
                IbrOptionpane.Show( null, e.toString( ) );
            }
                         
            return info;
        }
        
        //quando pressiona enter;
        private static void LabelKeyPressed( KeyEvent evt )
        {
              // Handles keys on a focused table label: Enter opens it and Escape clears the
              // selection.
              if( evt.getKeyCode( ) == KeyEvent.VK_ENTER )
              {
                      Component component = evt.getComponent(); 

                      if( component == null )
                      {
                            return;
                      }
                      else
                      {
                            if( component instanceof JLabel ){

                                  JLabel label = ( JLabel )component;            
                                  // Only this label is reset; Open receives its name, which is the
                                  // table description.
                                  label.setBackground( Color.WHITE );

                                  Open( label.getName( ) );
                            }
                      }
              }
              else if( evt.getKeyCode( ) == KeyEvent.VK_ESCAPE )
              {
                   // Escape clears every highlight and sends focus back to the table search field.
                   for( JLabel Label : labels )
                   {
                     Label.setBackground( Color.WHITE );
                   }

                   Interface_Comandas.txt_buscar_mesa.grabFocus();
              }
        }
        
        /**
         * Non-static, so the closing repaint refreshes the enclosing panel. A double-click arrives
         * as a press with count 1 followed by one with count 2, so the table is selected first and
         * then opened.
         */
        private class MyMouseAdapter extends MouseAdapter 
        {
              /**
               * Reassigned on every handled press, and its value is not read across events.
               */
              private JPanel clickedPanel = null;
              
              @Override
              public void mousePressed( MouseEvent me )
              {
                    try
                    {    
                        // A single press of any button selects, including the right button.
                        if( me.getClickCount( ) == 1  )
                        {
                            clickedPanel = ( JPanel ) backingPanel.getComponentAt( me.getPoint( ) );

                            if( clickedPanel != null ) 
                            {
                                Component [] components = clickedPanel.getComponents( );

                                if( components.length == 0 ) 
                                {
                                // if there is no component then just return
                                return;	
                                }
                                else
                                {
                                    if( components[0] instanceof JLabel )
                                    { 
                                        for( JLabel Label : labels )
                                        {
                                           Label.setBackground( Color.WHITE );
                                        }

                                        JLabel label = ( JLabel )components[0];       
                                        label.setBackground( new Color( 0 , 0 , 0 ) );
                                        label.grabFocus();
                                    }
                                }
                            }
                        }

                          if( me.getClickCount( ) == 2 )
                          {
                                // Double-clicks made with the right button do not open the table.
                                if( ( me.getModifiers() & InputEvent.BUTTON3_MASK ) == 0x00 )
                                {
                                    clickedPanel = ( JPanel ) backingPanel.getComponentAt(me.getPoint());

                                    if( clickedPanel != null ) 
                                    { 
                                            Component [] components = clickedPanel.getComponents( );

                                            if( components.length == 0 )
                                            {
                                                    // if there is no component then just return
                                                    return;						
                                            }
                                            else
                                            {
                                                if( components[0] instanceof JLabel )
                                                { 
                                                    JLabel label = ( JLabel )components[0];
                                                    label.setBackground(Color.WHITE);

                                                    Open( label.getName( ) );               
                                                }
                                            }
                                    }
                                }
                         }
                    }
                    catch( Exception e ) 
                    {
                        e.printStackTrace( );
                        Class_Save_Erros.Save_Erros( "COMANDAS", "CLASS_EXIBE_MESAS", e.toString( ) );  
                        IbrOptionpane.Show( null, e.toString( ) );
                    }
                    
                    // Skipped when a press lands on an empty cell, because those branches return
                    // early.
                    repaint( ); // WHEN EVERTHING IS OVER
              }
        }
        
        /**
         * Refreshes every table's icon using one shared connection, and like Mesas it may clear
         * reservations of occupied tables. It needs labels and backingPanel from the constructor;
         * without them the resulting NullPointerException is caught and reported.
         */
        public static void RepaintLabels( )
        {
            try( Connection conn = Class_Conexao.GetConnection() ) {
                
                for( JLabel label : labels)
                {

                    Integer info = Status( conn, label.getName( ) );

                    ImageIcon icon = null;

                    if( ( null != info) )
                    {
                        switch (info) 
                        {
                            case 0:
                                icon = new ImageIcon( Class_Exibe_Mesas.class.getResource("/imagens/mesa_livre.png") );
                                break;
                            case 1:
                                icon = new ImageIcon( Class_Exibe_Mesas.class.getResource("/imagens/mesa_ocupada.png") );
                                break;
                            case 2:
                                icon = new ImageIcon( Class_Exibe_Mesas.class.getResource("/imagens/mesa_reservada.png") );
                                break;
                            default:
                                break;
                        }
                    }

                    label.setIcon(icon);
                    
                    Container parent = label.getParent();
                    
                    // Validates and repaints the cell so the new icon is laid out and drawn.
                    parent.validate();
                    parent.repaint();
                }

                backingPanel.repaint();
                
            } catch( Exception e ) {
                
                e.printStackTrace( );
                Class_Save_Erros.Save_Erros( "COMANDAS", "CLASS_EXIBE_MESAS", e.toString( ) );  
                IbrOptionpane.Show( null, e.toString() );
            }
        }
        
        /**
         * The argument is a table description, and order rows store "#" plus it as their voucher.
         * A reserved table shows its reservation details. Otherwise an existing order opens the
         * consumption view, and a table without orders first asks whether to start one.
         */
        protected static void Open( String voucher )
        {
            try {
                
                // true means not reserved; only a reservation flag of S sets it to false and skips
                // the consumption step.
                boolean info = true; //aberto;
                
                try( Connection conn = Class_Conexao.GetConnection() ) {
                    
                    try( PreparedStatement Pstmt = conn.prepareStatement("select PED_BIST_MESA_RESERVADA from PEDIDOS_BISTRO_MESAS where PED_BIST_MESA_DESCR=?") ) {
                        
                        Pstmt.setString( 1, voucher );

                        try( ResultSet rs = Pstmt.executeQuery( ) )
                        {
                            if( rs.next( ) )
                            {
                                if( rs.getString( 1 ).equals("S") )
                                {
                                    info = false;

                                    // The static VOUCHER is assigned before the dialog is
                                    // constructed.
                                    Interface_Detalhes_Reserva.VOUCHER = voucher;

                                    Interface_Detalhes_Reserva view = new Interface_Detalhes_Reserva(null, true );
                                    view.setVisible( true );
                                }  
                            }
                        }
                    }
                }
                
                if( info )
                {
                    try( Connection conn = Class_Conexao.GetConnection() ) {     
                        
                        // Only whether a row exists matters, and the selected columns are not
                        // read. Because of the inner join, order lines whose product has no
                        // PRODUTOS row are not counted, unlike the plain check in Status.
                        try( PreparedStatement Pstmt = conn.prepareStatement("select PED_BIST_PRODUTO_ID,PRODUTO_DESCRICAO,PED_BIST_PROD_QNT,PED_BIST_PROD_ACRESCIMO,PRODUTO_VAL_VENDA from PEDIDOS_BISTRO inner join PRODUTOS on PEDIDOS_BISTRO.PED_BIST_PRODUTO_ID = PRODUTOS.PRODUTO_ID where PEDIDOS_BISTRO.PED_BIST_VOUCHER=?") ) {
                        
                            Pstmt.setString( 1, "#" + voucher );

                            try( ResultSet rs = Pstmt.executeQuery( ) )
                            {
                                if( rs.next( ) )
                                {
                                    Interface_Consumo.VOUCHER = voucher;

                                    Interface_Consumo view = new Interface_Consumo(null, true );
                                    view.setVisible( true );
                                }
                            
                                else
                                {
                                    int resposta2 = JOptionPane.showConfirmDialog( null , "Deseja iniciar o consumo nessa mesa?" , "PERGUNTA DO SISTEMA" , JOptionPane.YES_NO_OPTION , JOptionPane.QUESTION_MESSAGE );

                                    // Answering no or closing the prompt sends focus back to the
                                    // table search field.
                                    if( resposta2 == JOptionPane.YES_OPTION )
                                    {
                                            Interface_Consumo.VOUCHER = voucher;

                                            Interface_Consumo view = new Interface_Consumo(null, true );
                                            view.setVisible( true );
                                            
                                    } else {
                                        
                                        Interface_Comandas.txt_buscar_mesa.grabFocus();
                                    }
                                }
                            }
                        }
                    }
                }
                
            } catch( Exception e ){
            
                 e.printStackTrace( );
                 Class_Save_Erros.Save_Erros( "COMANDAS", "CLASS_EXIBE_MESAS", e.toString( ) );
                 IbrOptionpane.Show( null, e.toString( ) ); 
            }
        }
        
        /**
         * Highlights and focuses the first label whose name exactly equals number, walking cells
         * in backingPanel's row-major order. If nothing matches, the current highlight is left as
         * it was.
         */
        protected static void Search( String number ) 
        {
            // Obtenha todos os componentes 

            Component [] component = backingPanel.getComponents( );

            // Para cada componente
            for( Component Comp : component ) 
            { 
                  // Ignora nulos e o que não for JPanel
                  if( null != Comp && Comp instanceof JPanel ) 
                  { 
                        JPanel panel = (JPanel) Comp; 
                        // Obtenha todos os componentes de seu objeto JPanel 
                        Component[] components = panel.getComponents();


                        //Para cada componentes 
                        for (Component Comps : components) { 
                            if ((null != Comps)) 
                            { 
                                // Verifique se o componente é uma instância JLabel
                                if( Comps instanceof JLabel )
                                {
                                    JLabel label = ( JLabel ) Comps;                                    

                                    // Names come from the description in Mesas, so the match is on
                                    // the exact text; for example, "07" does not match "7".
                                    if( label.getName().equals( number ) )
                                    {
                                         for( JLabel Label : labels)
                                         {
                                                Label.setBackground( Color.WHITE );
                                         }

                                         label.setBackground( new Color( 0, 0 , 0 ) );
                                         label.grabFocus();

                                         // Stops at the first match, so if descriptions repeat,
                                         // only the earliest cell is selected.
                                         return;
                                    }     
                                }
                            } 
                        }     
                  }  
            } 
        } 
}
// ESTA CAMADA ENGLOBA A INTERFACE QUE EXIBE AS MESAS
